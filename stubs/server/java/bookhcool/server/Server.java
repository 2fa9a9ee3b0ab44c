// Replacement of the app's backend for local runs and tests: serves /api/<constant> and /img/ from in-memory state loaded from data/seed.json.
package bookhcool.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Server implements HttpHandler {
	static class User { String id, account = "", pwd = "", name, face = "face.png", signed = "", sex = "0", area = "", roleid = "", isvip = "0", isarts = "0", spaceimg = "bg.png", openid; boolean hasmsg; }
	static class Topic { String id, userid, groupid = "1", title = "", content = "", addtime, isarts = "0", qdaddress = "", relaycontent = "", relaycommentid = "0", author = "", catename = "", price = "", arts_desc = "", width = "", height = ""; List<String> img = new ArrayList<String>(); }
	static class Comment { String id, topicid, userid, parent = "0", to_userid = "0", content; }
	static class Msg { String userid, fromid, content, time, topicid; }
	static class Area { String province; List<String> citys; }
	static class Seed { List<User> users; List<Topic> topics; List<Comment> comments; List<Msg> messages; List<String> follows, likes, collects, ads; List<Map<String, String>> hotwords, roles, cates; List<Area> areas; }

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	final HttpServer http;
	final String base;
	final File seedFile = new File("stubs/server/data/seed.json");
	Seed s;
	Set<String> follows, likes, collects;
	Map<String, byte[]> uploads;
	Map<String, String> q, sms;
	int nextId;

	/** Starts on the port of the system property bookhcool.port (default 8088). */
	public static Server start() throws IOException {
		return start(Integer.parseInt(System.getProperty("bookhcool.port", "8088")));
	}

	/** Starts on 127.0.0.1:port (0 = any free port) and sets bookhcool.port to the port in use. */
	public static Server start(int port) throws IOException {
		return new Server(port);
	}

	Server(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		System.setProperty("bookhcool.port", "" + http.getAddress().getPort());
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		reset();
		http.createContext("/", this);
		http.start();
	}

	public static void main(String[] args) throws Exception {
		System.out.println("bookhcool server on " + start().base);
		Thread.currentThread().join();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last code sent by SMS to the phone number, as its owner reads it. */
	public synchronized String sms(String telphone) {
		return sms.get(telphone);
	}

	/** Puts the state back to the seed content. */
	public synchronized void reset() throws IOException {
		InputStreamReader r = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8);
		s = GSON.fromJson(r, Seed.class);
		r.close();
		s.topics.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
		follows = new HashSet<String>(s.follows);
		likes = new HashSet<String>(s.likes);
		collects = new HashSet<String>(s.collects);
		uploads = new HashMap<String, byte[]>();
		sms = new HashMap<String, String>();
		nextId = 0;
		for (User u : s.users) nextId = Math.max(nextId, Integer.parseInt(u.id));
		for (Topic t : s.topics) nextId = Math.max(nextId, Integer.parseInt(t.id));
		for (Comment c : s.comments) nextId = Math.max(nextId, Integer.parseInt(c.id));
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			q = new HashMap<String, String>();
			form(latin(ex.getRequestURI().getRawQuery()));
			form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			if (path.startsWith("/img/")) {
				String n = path.substring(5);
				File f = new File(seedFile.getParentFile(), "img/" + n);
				byte[] b = uploads.containsKey(n) ? uploads.get(n) : !n.contains("..") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
				if (b == null) ex.sendResponseHeaders(404, -1);
				else send(ex, n.endsWith(".png") ? "image/png" : "image/jpeg", b);
			} else {
				Object r;
				try {
					r = path.startsWith("/api/") ? api(path.substring(5)) : r(404, "no such call", null);
				} catch (RuntimeException e) {
					e.printStackTrace();
					r = r(500, "服务器错误", null);
				}
				send(ex, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	Object api(String name) {
		User me = user(p("userid"));
		String uid = me == null ? "0" : me.id, viewer = p("loginuserid");
		switch (name) {
		case "login": {
			User u = byAccount(p("account"));
			if (u == null) return r(400, "账号不存在", null);
			if (!u.pwd.equals(p("pwd"))) return r(400, "密码错误", null);
			return r(200, "登录成功", login(u));
		}
		case "other_login": {
			if (p("openid").isEmpty()) return r(400, "登录失败", null);
			User u = null;
			for (User x : s.users) if (p("openid").equals(x.openid)) u = x;
			if (u == null) {
				u = newUser("游客");
				u.openid = p("openid");
			}
			return r(200, "登录成功", login(u));
		}
		case "reg": {
			if (p("account").isEmpty() || p("pwd").isEmpty()) return r(400, "请填写账号和密码", null);
			if (!p("verifynum").equals(sms.get(p("account")))) return r(400, "验证码输入有误，请检查", null);
			if (byAccount(p("account")) != null) return r(400, "账号已存在", null);
			User u = newUser(p("account"));
			u.account = p("account");
			u.pwd = p("pwd");
			return r(200, "注册成功", login(u));
		}
		case "reg_sms":
			if (p("telphone").isEmpty()) return r(400, "请填写手机号", null);
			sms.put(p("telphone"), "" + (1000 + new Random().nextInt(900000)));
			System.out.println("SMS to " + p("telphone") + ": " + sms.get(p("telphone")));
			return r(200, "验证码已发送", m("telphone", p("telphone")));
		case "reg_sms_check":
			if (!p("verifynum").equals(sms.get(p("telphone")))) return r(400, "验证码输入有误，请检查", null);
			return r(200, "验证成功", m("telphone", p("telphone")));
		case "other_login_setting": {
			if (me == null) return r(400, "请先登录", null);
			if (p("useraccount").isEmpty() || p("resetpwd").isEmpty()) return r(400, "请填写账号和密码", null);
			User o = byAccount(p("useraccount"));
			if (o != null && o != me) return r(400, "账号已存在", null);
			me.account = p("useraccount");
			me.pwd = p("resetpwd");
			return r(200, "设置成功", null);
		}
		case "update_password":
			if (me == null) return r(400, "请先登录", null);
			if (!me.pwd.equals(p("pwd"))) return r(400, "原密码错误", null);
			if (p("newpwd").isEmpty()) return r(400, "请填写新密码", null);
			me.pwd = p("newpwd");
			return r(200, "修改成功", null);
		case "reg_personinfo": {
			if (me == null) return r(400, "请先登录", null);
			String n = p("username");
			for (User o : s.users) if (!n.isEmpty() && o != me && o.name.equals(n)) return r(400, "该昵称已被使用", null);
			if (!n.isEmpty()) me.name = n;
			if (q.containsKey("sex")) me.sex = p("sex");
			if (q.containsKey("area")) me.area = p("area");
			if (q.containsKey("roleid")) me.roleid = p("roleid");
			if (q.containsKey("signature")) me.signed = p("signature");
			return r(200, "", login(me));
		}
		case "main_list": {
			if (me != null && count(follows, uid + " ", true) == 0) return r(201, "您还没有关注艺术家", new ArrayList<Object>());
			List<Topic> l = new ArrayList<Topic>();
			for (Topic t : s.topics) if (me == null || t.userid.equals(uid) || follows.contains(uid + " " + t.userid)) l.add(t);
			return r(200, "", rows(page(l), uid));
		}
		case "art_detail": {
			Topic t = topic(p("topicid"));
			return t == null ? r(400, "话题不存在", null) : r(200, "", row(t, uid));
		}
		case "discuss": {
			if (me == null) return r(400, "请先登录", null);
			if (p("content").isEmpty()) return r(400, "请填写评论内容", null);
			Topic t = topic(p("topicid"));
			Comment to = comment(p("to_comment_id"));
			if (to != null && !to.parent.equals("0")) to = comment(to.parent);
			if (to != null) t = topic(to.topicid);
			if (t == null) return r(400, "话题不存在", null);
			Comment c = new Comment();
			c.id = "" + ++nextId;
			c.topicid = t.id;
			c.userid = uid;
			c.content = p("content");
			if (to != null) c.parent = to.id;
			if (to != null && user(p("to_userid")) != null) c.to_userid = p("to_userid");
			s.comments.add(c);
			if (p("isrelay").isEmpty()) {
				notify(to != null ? to.userid : t.userid, uid, to != null ? "回复了你的评论" : "评论了你的话题", t.id);
				return r(200, "评论成功", null);
			}
			Topic n = new Topic();
			n.id = "" + ++nextId;
			n.userid = uid;
			n.groupid = t.groupid;
			n.title = t.title;
			n.content = c.content;
			n.addtime = now();
			n.img = new ArrayList<String>(t.img);
			n.qdaddress = p("address");
			n.relaycontent = "//@" + user(t.userid).name + ": " + t.content;
			n.relaycommentid = c.id;
			s.topics.add(0, n);
			notify(t.userid, uid, "转发了你的话题", t.id);
			return r(200, "转发成功", null);
		}
		case "do_like":
		case "un_like": {
			if (me == null) return r(400, "请先登录", null);
			boolean cm = p("like_type").equals("topic_comment");
			String row = p("row_id");
			if (cm ? comment(row) == null : topic(row) == null) return r(400, "内容不存在", null);
			String k = uid + (cm ? " c " : " t ") + row;
			if (name.equals("un_like")) {
				likes.remove(k);
				return r(200, "取消成功", null);
			}
			if (likes.add(k) && !cm) notify(topic(row).userid, uid, "赞了你的话题", row);
			return r(200, "点赞成功", null);
		}
		case "do_collect":
		case "un_collect": {
			if (me == null) return r(400, "请先登录", null);
			if (topic(p("collect_id")) == null) return r(400, "话题不存在", null);
			if (name.equals("un_collect")) {
				collects.remove(uid + " " + p("collect_id"));
				return r(200, "取消收藏成功", null);
			}
			collects.add(uid + " " + p("collect_id"));
			return r(200, "收藏成功", null);
		}
		case "delete_huati":
		case "delete_otherdis": {
			final Topic t = topic(p("topicid"));
			if (t == null || !t.userid.equals(uid)) return r(400, "只能删除自己的话题", null);
			s.topics.remove(t);
			s.comments.removeIf(c -> c.topicid.equals(t.id));
			s.messages.removeIf(g -> g.topicid.equals(t.id));
			return r(200, "删除成功", null);
		}
		case "delete_dis": {
			final Comment c = comment(q.containsKey("commentid") ? p("commentid") : p("commented"));
			if (c == null || !c.userid.equals(uid)) return r(400, "只能删除自己的评论", null);
			s.comments.removeIf(d -> d == c || d.parent.equals(c.id));
			return r(200, "删除成功", null);
		}
		case "do_follow":
		case "un_follow": {
			User o = user(p("followid"));
			if (me == null) return r(400, "请先登录", new ArrayList<Object>());
			if (o == null || o == me) return r(400, "不能关注该用户", new ArrayList<Object>());
			if (name.equals("un_follow")) {
				follows.remove(uid + " " + o.id);
				return r(200, "取消关注成功", new ArrayList<Object>());
			}
			if (follows.add(uid + " " + o.id)) notify(o.id, uid, "关注了你", "0");
			return r(200, "关注成功", new ArrayList<Object>());
		}
		case "hot_arter": {
			List<User> l = artists(p("words"));
			if (p("verified").equals("1")) l.removeIf(u -> !u.isvip.equals("1"));
			if (p("morehotartist").equals("1")) l.sort((a, b) -> count(follows, " " + b.id, false) - count(follows, " " + a.id, false));
			l = page(l);
			if (l.isEmpty() && num(p("page")) > 0) return r(400, "没有更多艺术家了", null);
			return r(200, "", arts(l, uid));
		}
		case "hot_artproduct": {
			List<Topic> l = new ArrayList<Topic>();
			for (Topic t : s.topics) if (t.isarts.equals("1")) l.add(t);
			return r(200, "", rows(page(l), uid));
		}
		case "ad": {
			List<String> l = new ArrayList<String>();
			for (String a : s.ads) l.add(img(a));
			return r(200, "", l);
		}
		case "hot_word":
			return r(200, "", s.hotwords);
		case "search": {
			String w = p("words").trim();
			if (w.isEmpty()) return r(400, "请输入搜索内容", null);
			for (Map<String, String> h : s.hotwords) if (h.get("keyname").equals(w)) h.put("searchnum", "" + (Integer.parseInt(h.get("searchnum")) + 1));
			List<Topic> l = new ArrayList<Topic>();
			for (Topic t : s.topics) if (t.title.contains(w) || t.content.contains(w) || user(t.userid).name.contains(w)) l.add(t);
			return r(200, "", m("artistdata", arts(artists(w), uid), "artsdata", rows(page(l), uid)));
		}
		case "person_zone": {
			User u = user(p("userid"));
			return u == null ? r(400, "用户不存在", null) : r(200, "", person(u, viewer));
		}
		case "person_share_list":
		case "person_share_collect":
		case "person_share_like":
			if (me == null) return r(400, "用户不存在", new ArrayList<Object>());
			return r(200, "", rows(page(topics(name.substring(13), uid)), viewer));
		case "guanzhu_list":
		case "fensi_list": {
			if (me == null) return r(400, "用户不存在", new ArrayList<Object>());
			List<Object> l = new ArrayList<Object>();
			for (User u : s.users) if (follows.contains(name.equals("guanzhu_list") ? uid + " " + u.id : u.id + " " + uid)) l.add(person(u, viewer));
			return r(200, "", page(l));
		}
		case "person_center": {
			if (me == null) return r(400, "请先登录", new ArrayList<Object>());
			List<Object> l = new ArrayList<Object>();
			for (int i = s.messages.size() - 1; i >= 0; i--) {
				Msg g = s.messages.get(i);
				User f = user(g.fromid);
				if (g.userid.equals(uid)) l.add(m("face", img(f.face), "username", f.name, "content", g.content, "mdate", g.time.substring(5, 10), "mtime", g.time.substring(11), "topicid", g.topicid));
			}
			me.hasmsg = false;
			return r(200, "", l);
		}
		case "user_role":
			return r(200, "", s.roles);
		case "get_address": {
			List<Object> l = new ArrayList<Object>();
			for (Area a : s.areas) {
				List<Object> c = new ArrayList<Object>();
				for (String city : a.citys) c.add(m("proname", a.province, "city", city));
				l.add(m("province", a.province, "citys", c));
			}
			return m("status", "200", "msg", "", "data", m("province", l, "error", ""));
		}
		case "get_circle_cates":
			return r(200, "", s.cates);
		case "set_user_tx":
		case "persion_space_image": {
			boolean tx = name.equals("set_user_tx");
			String f = me == null ? null : save(p(tx ? "avatar" : "spaceimg"), uid);
			if (f == null) return r(400, tx ? "头像设置失败" : "背景设置失败", null);
			if (tx) me.face = f;
			else me.spaceimg = f;
			return r(200, tx ? "头像设置成功" : "背景设置成功", tx ? login(me) : person(me, uid));
		}
		}
		return r(404, "no such call", null);
	}

	Map<String, Object> login(User u) {
		return m("userid", u.id, "username", u.name, "useraccount", u.account, "face_120", img(u.face), "avatar", img(u.face), "hasmsg", u.hasmsg,
				"sex", u.sex, "area", u.area, "signed", u.signed, "roleid", u.roleid, "rolename", role(u.roleid));
	}

	Map<String, Object> person(User u, String viewer) {
		return m("userid", u.id, "username", u.name, "face", img(u.face), "face_200", img(u.face), "signed", u.signed, "isvip", u.isvip,
				"rolename", role(u.roleid), "spaceimg", img(u.spaceimg), "hasmsg", u.hasmsg, "isfollow", isfollow(viewer, u.id),
				"count_topic", "" + topics("list", u.id).size(), "count_collect", "" + topics("collect", u.id).size(), "count_like", "" + topics("like", u.id).size(),
				"following", "" + count(follows, u.id + " ", true), "follower", "" + count(follows, " " + u.id, false));
	}

	List<Object> arts(List<User> l, String viewer) {
		List<Object> r = new ArrayList<Object>();
		for (User u : l) r.add(m("userid", u.id, "username", u.name, "avatar", img(u.face), "spacename", role(u.roleid), "isvip", u.isvip, "isfollow", isfollow(viewer, u.id)));
		return r;
	}

	List<Object> rows(List<Topic> l, String viewer) {
		List<Object> r = new ArrayList<Object>();
		for (Topic t : l) r.add(row(t, viewer));
		return r;
	}

	Map<String, Object> row(Topic t, String viewer) {
		User a = user(t.userid);
		List<String> imgs = new ArrayList<String>();
		for (String i : t.img) imgs.add(img(i));
		List<Object> cl = new ArrayList<Object>();
		int n = 0;
		for (int i = s.comments.size() - 1; i >= 0; i--) {
			Comment c = s.comments.get(i);
			if (!c.topicid.equals(t.id)) continue;
			n++;
			if (!c.parent.equals("0")) continue;
			List<Object> ch = new ArrayList<Object>();
			for (Comment d : s.comments) {
				User du = user(d.userid), tu = user(d.to_userid);
				if (d.parent.equals(c.id)) ch.add(m("commentid", d.id, "userid", d.userid, "username", du.name, "content", d.content, "to_comment_id", c.id, "to_userid", d.to_userid, "to_user", tu == null ? "" : tu.name));
			}
			User cu = user(c.userid);
			cl.add(m("commentid", c.id, "userid", c.userid, "username", cu.name, "face", img(cu.face), "content", c.content, "isvip", cu.isvip,
					"count_cmts_like", "" + count(likes, " c " + c.id, false), "count_child_cmts", "" + ch.size(), "islike", likes.contains(viewer + " c " + c.id), "childcomts", ch));
		}
		return m("topicid", t.id, "groupid", t.groupid, "userid", t.userid, "username", a.name, "useravatar", img(a.face), "avatar", img(a.face),
				"spaceroname", role(a.roleid), "isvip", a.isvip, "isarts", t.isarts, "qdaddress", t.qdaddress, "addtime", t.addtime, "title", t.title,
				"content", t.content, "imgPath", imgs, "count_like", "" + count(likes, " t " + t.id, false), "count_collect", "" + count(collects, " " + t.id, false),
				"count_comment", "" + n, "islike", likes.contains(viewer + " t " + t.id), "iscollect", collects.contains(viewer + " " + t.id),
				"relaycontent", t.relaycontent, "relaycommentid", t.relaycommentid, "author", t.author, "catename", t.catename, "price", t.price,
				"arts_desc", t.arts_desc, "width", t.width, "height", t.height, "comments", cl);
	}

	/** The user's own ("list"), collected ("collect") or liked ("like") topics. */
	List<Topic> topics(String kind, String uid) {
		List<Topic> l = new ArrayList<Topic>();
		for (Topic t : s.topics)
			if (kind.equals("list") ? t.userid.equals(uid) : kind.equals("collect") ? collects.contains(uid + " " + t.id) : likes.contains(uid + " t " + t.id)) l.add(t);
		return l;
	}

	List<User> artists(String word) {
		List<User> l = new ArrayList<User>();
		for (User u : s.users) if (u.isarts.equals("1") && !u.id.equals(p("userid")) && u.name.contains(word)) l.add(u);
		return l;
	}

	int isfollow(String viewer, String id) {
		return follows.contains(viewer + " " + id) ? follows.contains(id + " " + viewer) ? 3 : 2 : 1;
	}

	<T> List<T> page(List<T> l) {
		if (!q.containsKey("page")) return l;
		int from = Math.min(l.size(), Math.max(0, 10 * num(p("page"))));
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + 10)));
	}

	static int count(Set<String> set, String part, boolean prefix) {
		int n = 0;
		for (String k : set) if (prefix ? k.startsWith(part) : k.endsWith(part)) n++;
		return n;
	}

	void notify(String to, String from, String content, String topicid) {
		if (to.equals(from)) return;
		Msg g = new Msg();
		g.userid = to;
		g.fromid = from;
		g.content = content;
		g.time = now();
		g.topicid = topicid;
		s.messages.add(g);
		user(to).hasmsg = true;
	}

	User newUser(String name) {
		User u = new User();
		u.id = "" + ++nextId;
		u.name = name;
		s.users.add(u);
		return u;
	}

	User user(String id) {
		for (User u : s.users) if (u.id.equals(id)) return u;
		return null;
	}

	User byAccount(String account) {
		for (User u : s.users) if (!account.isEmpty() && u.account.equals(account)) return u;
		return null;
	}

	Topic topic(String id) {
		for (Topic t : s.topics) if (t.id.equals(id)) return t;
		return null;
	}

	Comment comment(String id) {
		for (Comment c : s.comments) if (c.id.equals(id)) return c;
		return null;
	}

	String role(String roleid) {
		for (Map<String, String> r : s.roles) if (r.get("roleid").equals(roleid)) return r.get("rolename");
		return "";
	}

	String img(String file) {
		return base + "/img/" + file;
	}

	/** Decodes a Base64 image (raw '+' may arrive as ' '), keeps it in memory and returns its file name, or null. */
	String save(String b64, String uid) {
		byte[] b;
		try {
			b = Base64.getMimeDecoder().decode(b64.replaceFirst("^data:[^,]*,", "").replace(' ', '+').replace('-', '+').replace('_', '/'));
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (b.length == 0) return null;
		String n = "u" + uid + "_" + ++nextId + (b[0] == (byte) 0x89 ? ".png" : ".jpg");
		uploads.put(n, b);
		return n;
	}

	static Map<String, Object> r(int status, String msg, Object data) {
		return m("status", status, "msg", msg, "data", data);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	String p(String k) {
		String v = q.get(k);
		return v == null ? "" : v;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The raw query holds undecoded bytes as Latin-1 chars; turn raw UTF-8 back into text. */
	static String latin(String s) {
		return s == null ? "" : new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	void form(String s) {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (kv.isEmpty()) continue;
			q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
		return o.toByteArray();
	}

	static void send(HttpExchange ex, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
	}
}

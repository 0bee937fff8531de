/*
 * Answers each request to /pay/ on a loopback port chosen at start: serve merges the query and
 * form body into one field map, with body fields winning on a clash, and finds the session by its
 * JSESSIONID cookie or issues a new one, then answer routes by path and, for the two app.action
 * paths, by the dispatch field. Replies are JSON objects carrying returnCode and returnMessage,
 * pipe-separated text for the plugin and status paths, XML or HTML strings, or PNG and file bytes,
 * and any thrown exception becomes a bare 500. All shared maps are read and written under the
 * server's own monitor, which covers both the request handling and the public methods a test
 * calls. Several flows need their calls in order: a password reset runs captcha-checked step 1,
 * then the SMS code in step 2, then the id card or mail check, then step 3. A card payment needs
 * quickNetPayValidCode for the same card number before quickNetPay, and both need a transaction
 * still in status "0" that payRequest created.
 */
package com.jalvetra.pay.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay server, which is not to be had here. It serves every request the app sends (see
 * ../shared/SERVER.md) on 127.0.0.1, from state it keeps in memory: users, their bound cards, transactions,
 * the last SMS code sent to each phone (its SMS gateway stand-in only prints it) and a small bank catalogue.
 * Passwords and card blocks arrive RSA-encrypted under {@link PayServerKeys} and are decrypted here.
 * Besides the app's requests it offers only what a person or the bank does outside the app, and the fields of the
 * last request, as anyone on the wire would see them.
 */
public final class PayServer {

	/** A user of the pay service. */
	public static final class User {
		final String phone, mail, name, idCode;
		String loginPass, payPass;
		BigDecimal balance;
		final boolean smsVerify;
		final List<Card> cards = new ArrayList<Card>();

		User(String phone, String mail, String name, String idCode, String loginPass, String payPass,
				BigDecimal balance, boolean smsVerify) {
			this.phone = phone;
			this.mail = mail;
			this.name = name;
			this.idCode = idCode;
			this.loginPass = loginPass;
			this.payPass = payPass;
			this.balance = balance;
			this.smsVerify = smsVerify;
		}
	}

	static final class Card {
		final String cardNo, cardType, bankCode, paramlist;

		Card(String cardNo, String cardType, String bankCode, String paramlist) {
			this.cardNo = cardNo;
			this.cardType = cardType;
			this.bankCode = bankCode;
			this.paramlist = paramlist;
		}
	}

	static final class Trans {
		final String id, merchantId, orderId;
		final BigDecimal amount;
		String status = "0";

		Trans(String id, String merchantId, String orderId, BigDecimal amount) {
			this.id = id;
			this.merchantId = merchantId;
			this.orderId = orderId;
			this.amount = amount;
		}
	}

	static final class Session {
		String captcha, resetKind, resetPhone, cardPhone, cardNo;
		int resetStep;
		User user;
	}

	/** The bank catalogue: code, name, lists it is in (d = debit, c = credit, w = mobile web). */
	private static final String[][] BANKS = { { "ICBC", "工商银行", "dcw" }, { "CCB", "建设银行", "dc" },
			{ "CMB", "招商银行", "cw" } };

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Trans> transactions = new LinkedHashMap<String, Trans>();
	private final Map<String, String> sms = new HashMap<String, String>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer http;
	private String lastCaptcha;
	private Map<String, String> lastRequest;
	private String version = "1.0", updateType = "0";
	/** http://127.0.0.1:port/pay */
	public final String base;

	private PayServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/pay/", this::serve);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/pay";
	}

	public static PayServer start() throws IOException {
		return new PayServer();
	}

	public void stop() {
		http.stop(0);
	}

	// ---- what a person or the bank does outside the app ----

	public synchronized void addUser(String phone, String mail, String name, String idCode, String loginPass,
			String payPass, String balance, boolean smsVerify) {
		users.put(phone, new User(phone, mail, name, idCode, loginPass, payPass, new BigDecimal(balance), smsVerify));
	}

	/** Binds a card at the bank's counter; paramlist's characters from index 4 say what it asks (01, 10, 11). */
	public synchronized void bindCard(String phone, String cardNo, String cardType, String bankCode, String paramlist) {
		users.get(phone).cards.add(new Card(cardNo, cardType, bankCode, paramlist));
	}

	public synchronized String lastSms(String phone) {
		return sms.get(phone);
	}

	public synchronized Map<String, String> lastRequest() {
		return lastRequest;
	}

	public synchronized String lastCaptcha() {
		return lastCaptcha;
	}

	public synchronized BigDecimal balance(String phone) {
		User user = users.get(phone);
		return user == null ? null : user.balance;
	}

	public synchronized List<String> cardsOf(String phone) {
		List<String> cards = new ArrayList<String>();
		for (Card card : users.get(phone).cards) cards.add(card.cardNo);
		return cards;
	}

	public synchronized String status(String transId) {
		return transactions.get(transId).status;
	}

	/** The bank's side of a web payment: the transaction is paid. */
	public synchronized void bankPaid(String transId) {
		transactions.get(transId).status = "3";
	}

	/** The server forgets every session, as it does after a while: the app's next request finds none. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** Publishes an app version (type "1" = forced). */
	public synchronized void publishVersion(String version, String updateType) {
		this.version = version;
		this.updateType = updateType;
	}

	// ---- the app's requests ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/pay".length());
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			String sid = cookie != null && cookie.startsWith("JSESSIONID=") ? cookie.substring(11) : null;
			Session session;
			synchronized (this) {
				session = sessions.get(sid);
				if (session == null) {
					sid = code(16);
					session = new Session();
					sessions.put(sid, session);
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/pay");
				}
			}
			Object reply;
			synchronized (this) {
				lastRequest = p;
				reply = answer(path, p.containsKey("dispatch") ? p.get("dispatch") : "", p, session);
			}
			byte[] body;
			String type = "text/plain; charset=UTF-8";
			if (reply instanceof byte[]) {
				body = (byte[]) reply;
				type = "image/png";
			} else {
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
				if (reply instanceof JSONObject) type = "application/json; charset=UTF-8";
				else if (path.endsWith(".xml")) type = "text/xml; charset=UTF-8";
				else if (path.endsWith("netBankInpour.do")) type = "text/html; charset=UTF-8";
			}
			ex.getResponseHeaders().add("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
		}
	}

	private Object answer(String path, String dispatch, Map<String, String> p, Session s) throws Exception {
		switch (path) {
		case "/page/util/verifyImage.jsp":
			s.captcha = lastCaptcha = code(4);
			return captchaImage(s.captcha);
		case "/page/app/unsApp.action":
		case "/page/app/app.action":
			return dispatch(dispatch, p, s);
		case "/client/page/linkbank/payRequest.do":
			return payRequest(p);
		case "/client/quickPayDebitList.do":
			return bankList('d');
		case "/client/quickPayCreditList.do":
			return bankList('c');
		case "/client/netWapBankList.do":
			return bankList('w');
		case "/client/page/myspace/quickPayCardList.do":
			return cardList(s);
		case "/page/quickpay/quickNetPayValidCode.do":
			return cardSms(p, s);
		case "/page/quickpay/quickNetPay.do":
			return cardPay(p, s);
		case "/client/sendSmsVericode.do":
			sendSms(p.get("phoneNo"));
			return ok();
		case "/page/linkbank/quickPayRequest.action":
			return pluginRequest(p, s);
		case "/page/linkbank/netQueryTransStatus.action":
			return statusQuery(p);
		case "/page/paycenter/netBankInpour.do":
			return "<html><head><meta charset=\"utf-8\"></head><body><h1>网上银行支付</h1><p>" + p.get("bankCode")
					+ " " + p.get("amount") + "元</p></body></html>";
		case "/versionupdate/version.xml":
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><info><version>" + version + "</version><url>" + base
					+ "/versionupdate/pay.apk</url><description>新版本</description><updatetype>" + updateType
					+ "</updatetype></info>";
		case "/versionupdate/pay.apk":
			return ("apk " + version).getBytes(StandardCharsets.UTF_8);
		default:
			return refuse("9999", "请求地址不存在");
		}
	}

	private Object dispatch(String dispatch, Map<String, String> p, Session s) throws Exception {
		switch (dispatch) {
		case "logon": {
			if (s.captcha == null || !s.captcha.equalsIgnoreCase(p.get("vericode"))) return refuse("1001", "验证码错误");
			User user = account(p.get("account"));
			if (user == null || !user.loginPass.equals(decrypt(p.get("password")))) return refuse("1001", "账号或密码错误");
			s.captcha = null;
			s.user = user;
			return userFields(ok(), user).put("mobileStatus", user.smsVerify);
		}
		case "sendSmsVericodeReqister":
			if (users.containsKey(p.get("phone"))) return refuse("2001", "该手机号已注册");
			sendSms(p.get("phone"));
			return ok();
		case "registerByIpad": {
			String phone = p.get("phone");
			if (users.containsKey(phone)) return refuse("2001", "该手机号已注册");
			if (!smsMatches(phone, p.get("vericode"))) return refuse("2002", "短信验证码错误");
			addUser(phone, "", p.get("name"), p.get("idCode"), decrypt(p.get("loginPass")), decrypt(p.get("payPass")),
					"0", false);
			return ok();
		}
		case "resetLoginPasswordByMobileStep1":
		case "resetPayPasswordByMobileStep1": {
			String kind = dispatch.substring(5, 8), phone = p.get("phone");
			User user = users.get(phone);
			if (user == null || kind.equals("Pay") && s.user != user) return refuse("3001", "手机号不是该账户的手机号");
			if (p.containsKey("vericode")) {
				if (s.captcha == null || !s.captcha.equalsIgnoreCase(p.get("vericode"))) return refuse("1001", "验证码错误");
				s.captcha = null;
				s.resetKind = kind;
				s.resetPhone = phone;
				s.resetStep = 1;
			} else if (!kind.equals(s.resetKind) || !phone.equals(s.resetPhone)) {
				return refuse("3002", "请先验证手机号");
			}
			sendSms(phone);
			return ok();
		}
		case "resetLoginPasswordByMobileStep2":
		case "resetPayPasswordByMobileStep2":
			if (!resetAt(s, dispatch.substring(5, 8), p.get("phone"), 1)) return refuse("3002", "请先验证手机号");
			if (!smsMatches(s.resetPhone, p.get("resetCode"))) return refuse("2002", "短信验证码错误");
			s.resetStep = 2;
			return ok();
		case "checkIdCodeOrMobileAsLoginPass":
		case "checkIdCodeOrMobileAsPayPass": {
			if (!resetAt(s, dispatch.endsWith("LoginPass") ? "Log" : "Pay", s.resetPhone, 2)) return refuse("3002", "请先验证手机号");
			User user = users.get(s.resetPhone);
			String id = p.get("idCode"), mail = p.get("email");
			boolean given = notEmpty(id) || notEmpty(mail);
			if (!given || notEmpty(id) && !id.equalsIgnoreCase(user.idCode) || notEmpty(mail) && !mail.equals(user.mail))
				return refuse("3003", "身份证号或邮箱不正确");
			s.resetStep = 3;
			return ok();
		}
		case "resetLoginPasswordByMobileStep3":
		case "resetPayPasswordByMobileStep3": {
			String kind = dispatch.substring(5, 8);
			if (!resetAt(s, kind, p.get("phone"), 3)) return refuse("3002", "请先完成身份验证");
			User user = users.get(s.resetPhone);
			if (kind.equals("Log")) user.loginPass = decrypt(p.get("newPass"));
			else user.payPass = decrypt(p.get("newPass"));
			s.resetKind = null;
			return ok();
		}
		case "balancePay":
			return balancePay(p, s);
		case "validatePayPass":
			if (s.user == null) return refuse("1002", "登录已超时，请重新登录");
			return s.user.payPass.equals(decrypt(p.get("pwd"))) ? ok() : refuse("4001", "支付密码错误");
		case "quickPayRequest":
			return pluginRequest(p, s);
		default:
			return refuse("9999", "不支持的请求");
		}
	}

	private Object payRequest(Map<String, String> p) throws JSONException {
		String merchantId = p.get("merchantId"), orderId = p.get("orderId");
		BigDecimal amount = money(p.get("amount"));
		if (!notEmpty(merchantId) || !notEmpty(orderId) || amount == null || !notEmpty(p.get("mac")))
			return refuse("5001", "订单信息不完整");
		for (Trans t : transactions.values())
			if (t.merchantId.equals(merchantId) && t.orderId.equals(orderId)) return refuse("5002", "订单号重复");
		Trans trans = new Trans("T" + code(12), merchantId, orderId, amount);
		transactions.put(trans.id, trans);
		return ok().put("transId", trans.id);
	}

	private Object balancePay(Map<String, String> p, Session s) throws Exception {
		boolean loggedIn = s.user != null;
		User user = loggedIn ? s.user : account(p.get("account"));
		if (user == null || !user.payPass.equals(decrypt(p.get("payPass")))) return refuse("4001", "账号或支付密码错误");
		if (loggedIn && user.smsVerify && !smsMatches(user.phone, p.get("smsVericode"))) return refuse("2002", "短信验证码错误");
		Trans trans = openTrans(p);
		if (trans == null) return refuse("5003", "交易不存在或已支付");
		if (user.balance.compareTo(trans.amount) < 0) {
			if (loggedIn) return refuse("4002", "余额不足");
			s.user = user;
			return userFields(refuse("4002", "余额不足，请选择其他支付方式"), user);
		}
		user.balance = user.balance.subtract(trans.amount);
		trans.status = "3";
		return ok();
	}

	private Object bankList(char list) throws JSONException {
		JSONArray banks = new JSONArray();
		for (int i = 0; i < BANKS.length; i++) {
			if (BANKS[i][2].indexOf(list) < 0) continue;
			banks.put(new JSONObject().put("bankCode", BANKS[i][0]).put("bankName", BANKS[i][1])
					.put("id", String.valueOf(i + 1)).put("linkCode", BANKS[i][0]));
		}
		return ok().put("quictList", banks);
	}

	private Object cardList(Session s) throws JSONException {
		if (s.user == null) return refuse("1002", "登录已超时，请重新登录");
		JSONArray cards = new JSONArray();
		for (Card card : s.user.cards)
			cards.put(new JSONObject().put("cardNo", card.cardNo).put("cardType", card.cardType).put("paramlist", card.paramlist)
					.put("bankInfo", new JSONObject().put("bankName", bankName(card.bankCode)).put("bankCode", card.bankCode)));
		return ok().put("quickpayBankList", cards);
	}

	/** The SMS code for a card payment: a new card's phone, or a bound card's owner. */
	private Object cardSms(Map<String, String> p, Session s) throws Exception {
		if (openTrans(p) == null) return refuse("5003", "交易不存在或已支付");
		if ("1".equals(p.get("flag"))) {
			if (s.user == null) return refuse("1002", "登录已超时，请重新登录");
			if (boundCard(s.user, p.get("cardNo")) == null) return refuse("6001", "银行卡未绑定");
			s.cardPhone = s.user.phone;
			s.cardNo = p.get("cardNo");
		} else {
			String cardNo = decrypt(p.get("bankencry")).split("#")[0];
			if (!cardNo.matches("\\d{12,19}")) return refuse("6002", "银行卡号不正确");
			if (!p.get("phoneNo").matches("1\\d{10}")) return refuse("6003", "手机号不正确");
			s.cardPhone = p.get("phoneNo");
			s.cardNo = cardNo;
		}
		sendSms(s.cardPhone);
		return ok();
	}

	private Object cardPay(Map<String, String> p, Session s) throws Exception {
		Trans trans = openTrans(p);
		if (trans == null) return refuse("5003", "交易不存在或已支付");
		String cardNo = "1".equals(p.get("flag")) ? p.get("cardNo") : decrypt(p.get("bankencry")).split("#")[0];
		if (s.cardPhone == null || !cardNo.equals(s.cardNo)) return refuse("2003", "请重新获取校验码");
		if (!smsMatches(s.cardPhone, p.get("validCode"))) return refuse("2002", "短信验证码错误");
		BigDecimal fromBalance = BigDecimal.ZERO;
		if (s.user != null) {
			if (!(s.user.payPass + "#").equals(decrypt(p.get("payPassword")))) return refuse("4001", "支付密码错误");
			BigDecimal byCard = money(p.get("amount"));
			fromBalance = byCard == null ? BigDecimal.ZERO : trans.amount.subtract(byCard).max(BigDecimal.ZERO);
			if (s.user.balance.compareTo(fromBalance) < 0) return refuse("4002", "余额不足");
			s.user.balance = s.user.balance.subtract(fromBalance);
			if (boundCard(s.user, cardNo) == null)
				s.user.cards.add(new Card(cardNo, "2".equals(p.get("cardType")) ? "2" : "1", p.get("bankCode"), "0000"));
		}
		trans.status = "3";
		s.cardPhone = s.cardNo = null;
		return ok();
	}

	/** The card plugin's signed request: plain text merchantId|orderId|amount|code|message|tn. */
	private Object pluginRequest(Map<String, String> p, Session s) throws Exception {
		Trans trans = openTrans(p);
		String head = p.get("merchantId") + "|" + p.get("orderId") + "|" + p.get("amount") + "|";
		if (trans == null) return head + "5003|交易不存在或已支付|";
		if (notEmpty(p.get("payPass")) && (s.user == null || !s.user.payPass.equals(decrypt(p.get("payPass")))))
			return head + "4001|支付密码错误|";
		return head + "0000|成功|" + trans.id + code(8);
	}

	private Object statusQuery(Map<String, String> p) {
		for (Trans t : transactions.values())
			if (t.merchantId.equals(p.get("merchantId")) && t.orderId.equals(p.get("orderId")))
				return t.merchantId + "|" + t.orderId + "|" + t.amount + "|0000|查询成功|" + t.status;
		return p.get("merchantId") + "|" + p.get("orderId") + "||5003|交易不存在|";
	}

	// ---- helpers ----

	private User account(String account) {
		for (User user : users.values())
			if (user.phone.equals(account) || notEmpty(user.mail) && user.mail.equals(account)) return user;
		return null;
	}

	private static Card boundCard(User user, String cardNo) {
		for (Card card : user.cards)
			if (card.cardNo.equals(cardNo)) return card;
		return null;
	}

	/** The unpaid transaction by its id or, where the request has none, by merchant and order. */
	private Trans openTrans(Map<String, String> p) {
		Trans trans = notEmpty(p.get("transId")) ? transactions.get(p.get("transId")) : null;
		for (Trans t : transactions.values())
			if (trans == null && !notEmpty(p.get("transId")) && t.merchantId.equals(p.get("merchantId"))
					&& t.orderId.equals(p.get("orderId"))) trans = t;
		return trans != null && "0".equals(trans.status) ? trans : null;
	}

	private static boolean resetAt(Session s, String kind, String phone, int step) {
		return kind.equals(s.resetKind) && phone != null && phone.equals(s.resetPhone) && s.resetStep >= step;
	}

	private void sendSms(String phone) {
		String code = code(6);
		sms.put(phone, code);
		System.out.println("SMS " + phone + ": " + code);
	}

	private boolean smsMatches(String phone, String code) {
		return code != null && code.equals(sms.get(phone));
	}

	private static String bankName(String code) {
		for (String[] bank : BANKS)
			if (bank[0].equals(code)) return bank[1];
		return code;
	}

	private static JSONObject userFields(JSONObject reply, User user) throws JSONException {
		return reply.put("username", user.name).put("mail", user.mail).put("phone", user.phone)
				.put("balance", user.balance.setScale(2).toPlainString()).put("defaultSubAccountId", "S" + user.phone);
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("returnCode", "0000").put("returnMessage", "成功");
	}

	private static JSONObject refuse(String code, String message) throws JSONException {
		return new JSONObject().put("returnCode", code).put("returnMessage", message);
	}

	private static BigDecimal money(String s) {
		try {
			BigDecimal amount = new BigDecimal(s);
			return amount.signum() > 0 ? amount : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static boolean notEmpty(String s) {
		return s != null && !s.isEmpty();
	}

	private String code(int digits) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
		return code.toString();
	}

	private static String decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, PayServerKeys.privateKey());
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(String query) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (query == null || query.isEmpty()) return fields;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	/** The captcha's digits drawn as seven-segment figures, so no font is needed. */
	private static byte[] captchaImage(String digits) throws IOException {
		// segments a b c d e f g for 0-9
		int[] segments = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		int[][] rects = { { 2, 0, 10, 2 }, { 12, 2, 2, 10 }, { 12, 14, 2, 10 }, { 2, 24, 10, 2 }, { 0, 14, 2, 10 },
				{ 0, 2, 2, 10 }, { 2, 12, 10, 2 } };
		BufferedImage image = new BufferedImage(20 * digits.length() + 8, 34, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.BLUE);
		for (int i = 0; i < digits.length(); i++) {
			int mask = segments[digits.charAt(i) - '0'];
			for (int seg = 0; seg < 7; seg++)
				if ((mask >> seg & 1) != 0) g.fillRect(6 + 20 * i + rects[seg][0], 4 + rects[seg][1], rects[seg][2], rects[seg][3]);
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}

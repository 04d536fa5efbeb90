/*
 * Stand-in for the supplier back end (not the real server): its state and rules. It holds the
 * suppliers, orders, notices and latest version of the seed file, the sessions, verification codes,
 * push tokens and uploaded files, and applies the order rules of the app's order interface.
 */
package supplierserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] STATUS_NAMES = {"", "待确认", "已确认", "已签收", "已拒绝", "未结款", "已结款", "已发货"};

    /** A supplier account; userId is the supplyId of its orders. */
    public static class User {
        public String userId, loginName, password, supplierName, isUpdPwd, marketName, cooperationLevel, city;

        Map<String, String> bean() {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("userId", userId);
            m.put("loginName", loginName);
            m.put("supplierName", supplierName);
            m.put("isUpdPwd", isUpdPwd);
            m.put("marketName", marketName);
            m.put("cooperationLevel", cooperationLevel);
            m.put("city", city);
            return m;
        }
    }

    /** One product line of an order (the app's ProductBean). */
    public static class Product {
        public String expandHsid, skuHsid, productName, parameter, unit, buyQty, productPrice;
    }

    /** An order; createdDaysAgo/deliveredDaysAgo of the seed become createDate/deliveryDate. */
    public static class Order {
        public String hsid, orderCode, supplyId, companyName, receiverName, receiverPhoneNo, receiverAddress, remark;
        public int status;
        public Integer createdDaysAgo, deliveredDaysAgo;
        public long createDate, deliveryDate;
        public String deliveryFlag, deliveryPhone, receiptFile;
        public String supplierDiscount, freightFee = "0", moveFloorFee = "0", otherFee = "0";
        public String totalProductPrice, accountsTotalPrice;
        public List<Product> products = new ArrayList<>();
    }

    /** The latest app version; fileName is the update file served under /download/. */
    public static class Version {
        public String versionCode, versionName, isupdate, title, msg, fileName;
    }

    /** A refused request: the answer's returnCode and returnMsg. */
    public static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String code;

        public Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Seed {
        List<User> users;
        List<Order> orders;
        List<String> bannerNotices, homeNotices;
        Version version;
        String customerServicePhoneNo;
    }

    private final Gson gson = new Gson();
    private final Seed seed;
    private final File dir;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int fileCount;

    Store(File seedJson, File dir) throws IOException {
        try (Reader r = Files.newBufferedReader(seedJson.toPath(), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        this.dir = dir;
        long now = System.currentTimeMillis();
        for (Order o : seed.orders) {
            if (o.createdDaysAgo != null) o.createDate = now - o.createdDaysAgo * DAY;
            if (o.deliveredDaysAgo != null) o.deliveryDate = now - o.deliveredDaysAgo * DAY;
            if (o.totalProductPrice == null) price(o);
        }
    }

    // ---------------------------------------------------------------- accounts and sessions

    public synchronized User user(String loginName) {
        for (User u : seed.users) if (u.loginName.equals(loginName)) return u;
        throw new Refusal("ME001", "请检查帐号是否正确");
    }

    private User userById(String userId) {
        for (User u : seed.users) if (u.userId.equals(userId)) return u;
        throw new Refusal("ME001", "请检查帐号是否正确");
    }

    synchronized User login(String loginName, String md5) {
        User u = user(loginName);
        if (md5 == null || !md5.equalsIgnoreCase(u.password)) throw new Refusal("ME001", "帐号或密码错误");
        return u;
    }

    synchronized String makeCode(String loginName) {
        user(loginName);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(loginName, code);
        System.out.println("[supplier stand-in] verification code for " + loginName + ": " + code);
        return code;
    }

    /** The last verification code made for a user and not used yet, or null. */
    public synchronized String lastCode(String loginName) {
        return codes.get(loginName);
    }

    synchronized User resetPassword(String loginName, String vcode, String md5) {
        User u = user(loginName);
        if (vcode == null || !vcode.equals(codes.get(loginName))) throw new Refusal("R0002", "验证码错误");
        if (md5 == null || md5.isEmpty()) throw new Refusal("R0002", "密码不能为空");
        codes.remove(loginName);
        u.password = md5;
        u.isUpdPwd = "1";
        return u;
    }

    synchronized String startSession(User u) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, u.userId);
        return id;
    }

    /** The userId of a session, or null. */
    synchronized String sessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** Ends every session of a user, as a server-side logout or timeout would. */
    public synchronized void endSessions(String userId) {
        sessions.values().removeIf(userId::equals);
    }

    synchronized Map<String, String> bean(String userId) {
        return userById(userId).bean();
    }

    synchronized String saveToken(String userId, String token) {
        userById(userId);
        if (token == null || token.isEmpty()) throw new Refusal("TK001", "token不能为空");
        tokens.put(userId, token);
        return token;
    }

    /** The push token stored for a user, or null. */
    public synchronized String token(String userId) {
        return tokens.get(userId);
    }

    // ---------------------------------------------------------------- orders

    /** The order with this hsid (any supplier), or null; for tests. */
    public synchronized Order order(String hsid) {
        for (Order o : seed.orders) if (o.hsid.equals(hsid)) return o;
        return null;
    }

    private Order own(String userId, String hsid) {
        Order o = order(hsid == null ? "" : hsid);
        if (o == null || !o.supplyId.equals(userId)) throw new Refusal("ME009", "无效订单");
        return o;
    }

    private List<Order> ownOrders(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : seed.orders) if (o.supplyId.equals(userId)) list.add(o);
        list.sort(Comparator.comparingLong((Order o) -> o.createDate).reversed());
        return list;
    }

    /** OR001: "0" waiting (1), "1" in progress (2, 7, 3), "2" money (5, 6). */
    synchronized JsonArray list(String userId, String orderStatus) {
        Set<Integer> wanted = switch (orderStatus == null ? "" : orderStatus) {
            case "0" -> Set.of(1);
            case "1" -> Set.of(2, 7, 3);
            case "2" -> Set.of(5, 6);
            default -> throw new Refusal("OR001", "订单状态参数无效");
        };
        JsonArray a = new JsonArray();
        for (Order o : ownOrders(userId)) if (wanted.contains(o.status)) a.add(todo(o));
        return a;
    }

    synchronized JsonObject detail(String userId, String hsid) {
        Order o = own(userId, hsid);
        JsonObject j = new JsonObject();
        j.addProperty("hsid", o.hsid);
        j.addProperty("orderCode", o.orderCode);
        j.addProperty("supplyId", o.supplyId);
        j.addProperty("createDate", String.valueOf(o.createDate));
        j.addProperty("customerServicePhoneNo", seed.customerServicePhoneNo);
        j.addProperty("receiverName", o.receiverName);
        j.addProperty("receiverPhoneNo", o.receiverPhoneNo);
        j.addProperty("receiverAddress", o.receiverAddress);
        j.addProperty("remark", o.remark);
        j.addProperty("supplierDiscount", o.supplierDiscount);
        j.addProperty("freightFee", o.freightFee);
        j.addProperty("moveFloorFee", o.moveFloorFee);
        j.addProperty("otherFee", o.otherFee);
        j.addProperty("totalProductPrice", o.totalProductPrice);
        j.addProperty("accountsTotalPrice", o.accountsTotalPrice);
        j.add("orderExpandDtoList", gson.toJsonTree(o.products));
        return j;
    }

    /** OR003: prices an order of status 1 or 2 (1 becomes 2). */
    synchronized JsonObject confirm(String userId, String hsid, String freightFee, String moveFloorFee,
                                    String otherFee, String orderSkuDto) {
        Order o = own(userId, hsid);
        if (o.status != 1 && o.status != 2) throw new Refusal("OR003", "订单当前状态不能确认");
        BigDecimal freight = amount(freightFee, "物流费用");
        BigDecimal moveFloor = amount(moveFloorFee, "搬楼费用");
        BigDecimal other = amount(otherFee, "其他费用");
        JsonArray skus;
        try {
            skus = JsonParser.parseString(orderSkuDto).getAsJsonObject().getAsJsonArray("skuDtoList");
        } catch (RuntimeException e) {
            skus = null;
        }
        if (skus == null) throw new Refusal("OR003", "商品价格信息无效");
        Map<Product, BigDecimal> prices = new HashMap<>();
        for (JsonElement e : skus) {
            JsonObject sku = e.getAsJsonObject();
            Product p = product(o, text(sku, "expandHsid"), text(sku, "skuHsid"));
            BigDecimal price = amount(text(sku, "supplyPrice"), "商品价格");
            if (price.signum() == 0) throw new Refusal("OR003", "商品价格不能为0");
            prices.put(p, price);
        }
        if (prices.size() != o.products.size()) throw new Refusal("OR003", "有商品未填写价格");
        prices.forEach((p, price) -> p.productPrice = price.stripTrailingZeros().toPlainString());
        o.freightFee = freight.stripTrailingZeros().toPlainString();
        o.moveFloorFee = moveFloor.stripTrailingZeros().toPlainString();
        o.otherFee = other.stripTrailingZeros().toPlainString();
        price(o);
        o.status = 2;
        return todo(o);
    }

    /** OR004: declines an order of status 1 (status 4). */
    synchronized JsonObject decline(String userId, String hsid) {
        Order o = own(userId, hsid);
        if (o.status != 1) throw new Refusal("OR004", "订单当前状态不能拒绝");
        o.status = 4;
        return todo(o);
    }

    /** OR006: ships an order of status 2 (status 7). */
    synchronized JsonObject ship(String userId, String hsid, String phone) {
        Order o = own(userId, hsid);
        if (o.status != 2) throw new Refusal("OR006", "订单当前状态不能发货");
        o.status = 7;
        o.deliveryDate = System.currentTimeMillis();
        o.deliveryFlag = "已发货";
        o.deliveryPhone = phone;
        return todo(o);
    }

    /** OR007: the supplier's orders created from startDate to endDate (y-M-d), both days included. */
    synchronized JsonArray history(String userId, String startDate, String endDate) {
        long from, to;
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("u-M-d");
            ZoneId zone = ZoneId.systemDefault();
            from = LocalDate.parse(startDate.trim(), f).atStartOfDay(zone).toInstant().toEpochMilli();
            to = LocalDate.parse(endDate.trim(), f).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Refusal("OR007", "日期格式不正确");
        }
        JsonArray a = new JsonArray();
        for (Order o : ownOrders(userId)) {
            if (o.status != 4 && o.createDate >= from && o.createDate < to) a.add(todo(o));
        }
        return a;
    }

    /** I0005: the user's open orders (1, 2, 7) as backlog items. */
    synchronized List<JsonObject> backlog(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : ownOrders(userId)) {
            if (o.status != 1 && o.status != 2 && o.status != 7) continue;
            JsonObject j = new JsonObject();
            j.addProperty("orderCode", o.orderCode);
            j.addProperty("createdate", String.valueOf(o.createDate));
            j.addProperty("companyName", o.companyName);
            j.addProperty("receiverName", o.receiverName);
            j.addProperty("receiverAddress", o.receiverAddress);
            j.addProperty("orderStatus", STATUS_NAMES[o.status]);
            list.add(j);
        }
        return list;
    }

    /** uploadReceipt: keeps the signed receipt of an order of status 7 or 3 (status 3). */
    synchronized String receipt(String supplyId, String hsid, String fileName, byte[] content) throws IOException {
        Order o = own(supplyId, hsid);
        if (o.status != 7 && o.status != 3) throw new Refusal("ME009", "订单当前状态不能上传回单");
        o.receiptFile = storeFile(fileName, content);
        o.status = 3;
        return o.receiptFile;
    }

    private JsonObject todo(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("hsid", o.hsid);
        j.addProperty("orderCode", o.orderCode);
        j.addProperty("status", o.status);
        j.addProperty("createDate", String.valueOf(o.createDate));
        if (o.deliveryDate > 0) j.addProperty("deliveryDate", o.deliveryDate);
        j.addProperty("deliveryFlag", o.deliveryFlag);
        j.addProperty("accountsTotalPrice", o.accountsTotalPrice);
        j.addProperty("count", o.products.size());
        j.addProperty("receiverName", o.receiverName);
        j.addProperty("receiverPhoneNo", o.receiverPhoneNo);
        j.addProperty("receiverAddress", o.receiverAddress);
        return j;
    }

    private static Product product(Order o, String expandHsid, String skuHsid) {
        for (Product p : o.products) {
            if (p.expandHsid.equals(expandHsid) && (skuHsid == null || skuHsid.equals(p.skuHsid))) return p;
        }
        throw new Refusal("OR003", "商品不属于该订单");
    }

    /** totalProductPrice = Σ buyQty × price; accountsTotalPrice = (that + fees) × discount. */
    private static void price(Order o) {
        BigDecimal total = BigDecimal.ZERO;
        for (Product p : o.products) total = total.add(new BigDecimal(p.buyQty).multiply(new BigDecimal(p.productPrice)));
        BigDecimal discount = o.supplierDiscount == null || o.supplierDiscount.isEmpty()
                ? BigDecimal.ONE : new BigDecimal(o.supplierDiscount);
        BigDecimal all = total.add(new BigDecimal(o.freightFee)).add(new BigDecimal(o.moveFloorFee)).add(new BigDecimal(o.otherFee));
        o.totalProductPrice = plain(total);
        o.accountsTotalPrice = plain(all.multiply(discount));
    }

    private static String plain(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal amount(String text, String what) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() >= 0) return v;
        } catch (NumberFormatException | NullPointerException e) {
            // refused below
        }
        throw new Refusal("OR003", what + "必须是不小于0的数字");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- notices, version, files

    synchronized List<String> bannerNotices() {
        return new ArrayList<>(seed.bannerNotices);
    }

    synchronized List<Map<String, String>> homeNotices() {
        List<Map<String, String>> list = new ArrayList<>();
        for (String s : seed.homeNotices) list.add(Map.of("desc", s));
        return list;
    }

    /** A copy of the latest version. */
    public synchronized Version version() {
        return gson.fromJson(gson.toJson(seed.version), Version.class);
    }

    public synchronized void setLatestVersion(String versionCode, String versionName, String isupdate,
                                              String title, String msg, String fileName) {
        Version v = new Version();
        v.versionCode = versionCode;
        v.versionName = versionName;
        v.isupdate = isupdate;
        v.title = title;
        v.msg = msg;
        v.fileName = fileName;
        seed.version = v;
    }

    /** The folder of stored uploads and update files. */
    public File dir() {
        return dir;
    }

    /** The uploaded files, oldest first. */
    public synchronized List<File> storedFiles() {
        File[] all = dir.listFiles((d, n) -> n.matches("\\d+-.*"));
        List<File> list = new ArrayList<>(all == null ? List.of() : List.of(all));
        list.sort(Comparator.comparingInt(f -> Integer.parseInt(f.getName().substring(0, f.getName().indexOf('-')))));
        return list;
    }

    /** Writes an upload as "n-name" in the store folder and answers that stored name. */
    synchronized String storeFile(String originalName, byte[] content) throws IOException {
        String name = originalName == null ? "" : originalName.substring(
                Math.max(originalName.lastIndexOf('/'), originalName.lastIndexOf('\\')) + 1);
        name = name.replaceAll("[\\p{Cntrl}:*?\"<>|%]", "_");
        if (name.isEmpty() || name.startsWith(".")) name = "file" + name;
        name = (++fileCount) + "-" + name;
        Files.write(new File(dir, name).toPath(), content);
        return name;
    }

    /** A file of the store folder by its plain name, or null. */
    File file(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        File f = new File(dir, name);
        return f.isFile() ? f : null;
    }
}

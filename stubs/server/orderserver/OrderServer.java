// Stand-in for the company's order server (Constants.BASE_URL, the images under /Media/ and
// placeOrderUrl) and for its SMS gateway (/androidsendsms keeps the composed texts in an outbox).
// Test scope only: a JDK HttpServer on 127.0.0.1 holding its data in memory, seeded from
// stubs/server/data.json, serving images from stubs/media.
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderServer {

    private static final String[] CATEGORY_KEYS = {"category_id", "categoryname", "categoryimage", "dateandtime", "b_idss", "cateorder", "parent"};
    private static final String[] ITEM_KEYS = {"item_id", "itemname", "itemdescription", "itemimage", "itemprice", "itemtaxrate",
            "baseunit", "baseqty", "purchase_rate", "category_id", "mrp", "stock", "status"};
    private static final String[] CUSTOMER_KEYS = {"cust_id", "customer_name", "mobileno", "email", "shipping_address", "city",
            "zipcode", "field_id", "company_id", "dateandtime"};
    private static final String[] ORDER_KEYS = {"order_id", "cust_id", "field_id", "company_id", "address", "subtotal", "taxtotal",
            "grandtotal", "dateandtime", "devliverytype", "scheduleddate", "orderstatus", "remark"};
    private static final String[] LEDGER_KEYS = {"fieldledger_id", "cust_id", "field_id", "company_id", "order_id", "mobileno",
            "dateandtime", "type", "balance"};

    private final HttpServer server;
    private final File media;
    private final JSONObject company;
    private final List<JSONObject> agents, customers, categories, items, orders, ledger;
    private final List<String> outbox = new ArrayList<>();

    private OrderServer(int port, File data, File media) throws IOException {
        this.media = media;
        try {
            JSONObject d = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            company = d.getJSONObject("company");
            agents = list(d.getJSONArray("agents"));
            customers = list(d.getJSONArray("customers"));
            categories = list(d.getJSONArray("categories"));
            items = list(d.getJSONArray("items"));
            orders = list(d.getJSONArray("orders"));
            ledger = list(d.getJSONArray("ledger"));
            for (JSONObject o : orders) {
                JSONArray priced = priceItems(o.getJSONArray("items"));
                if (priced == null) throw new IOException("data.json: order " + o.getString("order_id") + " has an unknown item");
                o.put("items", priced);
                total(o);
            }
        } catch (JSONException e) {
            throw new IOException("data.json: " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
    }

    /** Starts on 127.0.0.1 (port 0 = a free one), seeded from stubs/server/data.json and stubs/media. */
    public static OrderServer start(int port) throws IOException {
        OrderServer s = new OrderServer(port, new File("stubs/server/data.json"), new File("stubs/media"));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- read-only inspection for tests (copies) ----

    public synchronized JSONObject order(String orderId) {
        JSONObject o = find(orders, "order_id", orderId);
        return o == null ? null : copy(o);
    }

    public synchronized List<JSONObject> ordersOfCustomer(String custId) {
        return copies(where(orders, "cust_id", custId));
    }

    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized JSONObject agent(String mobileno) {
        return copy(find(agents, "mobileno", mobileno));
    }

    public synchronized List<JSONObject> customersOf(String fieldId) {
        return copies(where(customers, "field_id", fieldId));
    }

    public synchronized List<JSONObject> customerLedger(String custId) {
        return ledgerOf("cust_id", custId);
    }

    public synchronized List<JSONObject> fieldLedger(String fieldId) {
        return ledgerOf("field_id", fieldId);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/Media/")) {
            String name = path.substring("/Media/".length());
            File f = new File(media, name);
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
            }
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object res;
        synchronized (this) {
            try {
                res = answer(path, q, body);
            } catch (JSONException e) {
                res = failed("Bad request: " + e.getMessage());
            }
        }
        if (res == null) {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> q, String body) throws JSONException {
        switch (path) {
            case "/fieldagentlogin": return login(q);
            case "/category_root": return categories("0", q.get("company_id"));
            case "/category_root_child": return categories(q.get("category_id"), q.get("company_id"));
            case "/categoryitems": return categoryItems(q.get("category_id"), q.get("status"));
            case "/fieldcustomer": return out(where(customers, "field_id", q.get("field_id")), CUSTOMER_KEYS);
            case "/insertfieldcustomer": return addCustomer(q);
            case "/getorderid": return orderList(where(orders, "cust_id", q.get("cust_id")));
            case "/fieldorderlist": return orderList(where(orders, "field_id", q.get("field_id")));
            case "/orderdetaillist": {
                JSONObject o = find(orders, "order_id", q.get("order_id"));
                return o == null ? new JSONArray() : o.getJSONArray("items");
            }
            case "/companyallstatus": {
                JSONArray a = new JSONArray();
                if (company.getString("company_id").equals(q.get("company_id"))) {
                    JSONArray st = company.getJSONArray("statuses");
                    for (int i = 0; i < st.length(); i++) a.put(new JSONObject().put("orderstatus", st.getString(i)));
                }
                return a;
            }
            case "/updateorderstatus": return updateStatus(q);
            case "/androidsendsms": return sendSms(q);
            case "/makereceipt": return receipt(q);
            case "/fieldledgergui": return new JSONArray(ledgerOf("field_id", q.get("field_id")));
            case "/customerledgergui": return new JSONArray(ledgerOf("cust_id", q.get("cust_id")));
            case "/retrivejson2": return placeOrder(q, body);
            default: return null;
        }
    }

    private JSONObject login(Map<String, String> q) throws JSONException {
        JSONObject a = find(agents, "mobileno", q.get("mobileno"));
        if (a == null || !a.getString("password").equals(q.get("password"))
                || !a.getString("company_id").equals(q.get("company_id"))) {
            return failed("Invalid mobile number or password");
        }
        a.put("field_key", nz(q.get("field_key")));
        JSONObject rec = pick(a, "field_id", "fieldname", "mobileno", "password", "company_id", "field_key");
        rec.put("companyname", company.getString("companyname"));
        return new JSONObject().put("status", "success").put("message", "Login Sccessfully").put("data", new JSONArray().put(rec));
    }

    /** Categories of the company whose parent is the given id ("0" = root), by cateorder. */
    private JSONArray categories(String parent, String companyId) throws JSONException {
        List<JSONObject> found = where(where(categories, "parent", parent), "company_id", companyId);
        found.sort(Comparator.comparingInt(c -> Integer.parseInt(c.optString("cateorder", "0"))));
        JSONArray a = new JSONArray();
        for (JSONObject c : found) {
            JSONArray ids = new JSONArray();
            for (JSONObject it : where(items, "category_id", c.getString("category_id"))) ids.put(it.getString("item_id"));
            a.put(pick(c, CATEGORY_KEYS).put("itemslist", ids.toString()));
        }
        return a;
    }

    private JSONObject categoryItems(String categoryId, String status) throws JSONException {
        List<JSONObject> found = where(items, "category_id", categoryId);
        if (status != null && !status.isEmpty()) found = where(found, "status", status);
        return new JSONObject().put("items", out(found, ITEM_KEYS));
    }

    private JSONObject addCustomer(Map<String, String> q) throws JSONException {
        String companyId = nz(q.get("company_id")), mobile = nz(q.get("mobileno"));
        if (find(where(customers, "company_id", companyId), "mobileno", mobile) != null) {
            return failed("Mobile number already registered");
        }
        JSONObject c = new JSONObject().put("cust_id", nextId(customers, "cust_id"));
        for (String k : new String[]{"customer_name", "email", "mobileno", "password", "shipping_address", "city", "zipcode", "field_id", "company_id"}) {
            c.put(k, nz(q.get(k)));
        }
        c.put("dateandtime", now());
        customers.add(c);
        return new JSONObject().put("status", "Customer Added Sccessfully").put("cust_id", c.getString("cust_id"));
    }

    /** Order summaries with their customer's name and mobile. */
    private JSONArray orderList(List<JSONObject> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) {
            JSONObject row = pick(o, ORDER_KEYS);
            JSONObject c = find(customers, "cust_id", o.getString("cust_id"));
            row.put("customer_name", c == null ? "" : c.getString("customer_name"));
            row.put("mobileno", c == null ? "" : c.getString("mobileno"));
            a.put(row);
        }
        return a;
    }

    private JSONObject updateStatus(Map<String, String> q) throws JSONException {
        JSONObject o = find(orders, "order_id", q.get("order_id"));
        if (o == null || !o.getString("company_id").equals(q.get("company_id"))) return failed("Unknown order");
        String status = nz(q.get("orderstatus"));
        if (!strings(company.getJSONArray("statuses")).contains(status)) return failed("Unknown order status");
        o.put("orderstatus", status);
        return new JSONObject().put("status", "Order Status Sccessfully Updated").put("order_id", o.getString("order_id"))
                .put("orderstatus", status);
    }

    /** The SMS gateway: composes the text and keeps it in the outbox as "mobileno: text". */
    private JSONObject sendSms(Map<String, String> q) throws JSONException {
        String text = "Dear " + nz(q.get("customername")) + ", your order no " + nz(q.get("clientorderno")) + " with "
                + nz(q.get("companyname")) + " is now " + nz(q.get("orderstatus")) + ".";
        outbox.add(nz(q.get("mobileno")) + ": " + text);
        return new JSONObject().put("status", "SMS Sent Sccessfully").put("mobileno", nz(q.get("mobileno"))).put("message", text);
    }

    private JSONObject receipt(Map<String, String> q) throws JSONException {
        JSONObject c = find(customers, "cust_id", q.get("cust_id"));
        if (c == null) return failed("Unknown customer");
        BigDecimal amount;
        try {
            amount = new BigDecimal(nz(q.get("amount")).trim());
        } catch (NumberFormatException e) {
            return failed("Invalid amount");
        }
        if (amount.signum() <= 0) return failed("Invalid amount");
        String date = nz(q.get("date"));
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return failed("Invalid date");
        String fieldId = nz(q.get("field_id")).isEmpty() ? c.getString("field_id") : q.get("field_id");
        JSONObject row = addLedger(c, fieldId, "0", date + now().substring(10), "Receipt (" + nz(q.get("paymentmethod")) + ")", amount);
        row.put("paymentmethod", nz(q.get("paymentmethod"))).put("accounntname", nz(q.get("accounntname")))
                .put("transactionreference", nz(q.get("transactionreference")));
        return new JSONObject().put("status", "Receipt Added Sccessfully").put("fieldledger_id", row.getString("fieldledger_id"));
    }

    /** POST /retrivejson2: the cart becomes an order of the customer, allocated to the agent. */
    private JSONObject placeOrder(Map<String, String> q, String body) throws JSONException {
        JSONObject b;
        try {
            b = new JSONObject(body);
        } catch (JSONException e) {
            return failed("Invalid order data");
        }
        String companyId = q.containsKey("company_id") ? q.get("company_id") : b.optString("company_id");
        JSONObject c = find(customers, "cust_id", b.optString("cust_id"));
        if (c == null || !c.getString("company_id").equals(companyId)) return failed("Unknown customer");
        JSONArray cart = b.optJSONArray("items");
        if (cart == null || cart.length() == 0) return failed("Cart is empty");
        JSONArray priced = priceItems(cart);
        if (priced == null) return failed("Unknown item or quantity in the cart");
        String when = now();
        String fieldId = b.optString("field_id").isEmpty() ? c.getString("field_id") : b.optString("field_id");
        String address = b.optString("address").isEmpty() ? c.getString("shipping_address") : b.optString("address");
        JSONObject o = new JSONObject().put("order_id", nextId(orders, "order_id")).put("cust_id", c.getString("cust_id"))
                .put("field_id", fieldId).put("company_id", companyId).put("address", address).put("dateandtime", when)
                .put("devliverytype", "Home Delivery").put("scheduleddate", when.substring(0, 10))
                .put("orderstatus", company.getJSONArray("statuses").getString(0)).put("remark", "").put("items", priced);
        total(o);
        orders.add(o);
        addLedger(c, fieldId, o.getString("order_id"), when, "Order", new BigDecimal(o.getString("grandtotal")).negate());
        return new JSONObject().put("status", "Order Placed Sccessfully").put("order_id", o.getString("order_id"));
    }

    // ---- orders and ledger ----

    /** Order lines from {item_id, quantity} entries with the catalogue's name, image, price, tax and unit; null if any is unknown. */
    private JSONArray priceItems(JSONArray req) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < req.length(); i++) {
            JSONObject r = req.getJSONObject(i);
            JSONObject it = find(items, "item_id", r.optString("item_id"));
            BigDecimal qty;
            try {
                qty = new BigDecimal(r.optString("quantity").trim());
            } catch (NumberFormatException e) {
                return null;
            }
            if (it == null || qty.signum() <= 0) return null;
            BigDecimal price = new BigDecimal(it.getString("itemprice"));
            a.put(new JSONObject().put("item_id", it.getString("item_id")).put("itemname", it.getString("itemname"))
                    .put("itemimage", it.getString("itemimage")).put("itemprice", it.getString("itemprice"))
                    .put("itemtaxrate", it.getString("itemtaxrate")).put("itemquantity", qty.stripTrailingZeros().toPlainString())
                    .put("itemunit", it.getString("baseunit")).put("itemtotal", money(price.multiply(qty))));
        }
        return a;
    }

    /** subtotal = sum of line totals, taxtotal = sum of each line's tax at its rate, grandtotal = both. */
    private static void total(JSONObject o) throws JSONException {
        BigDecimal sub = BigDecimal.ZERO, tax = BigDecimal.ZERO;
        JSONArray lines = o.getJSONArray("items");
        for (int i = 0; i < lines.length(); i++) {
            BigDecimal line = new BigDecimal(lines.getJSONObject(i).getString("itemtotal"));
            sub = sub.add(line);
            tax = tax.add(line.multiply(new BigDecimal(lines.getJSONObject(i).getString("itemtaxrate")))
                    .divide(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP));
        }
        o.put("subtotal", money(sub)).put("taxtotal", money(tax)).put("grandtotal", money(sub.add(tax)));
    }

    private JSONObject addLedger(JSONObject c, String fieldId, String orderId, String when, String type, BigDecimal amount)
            throws JSONException {
        JSONObject row = new JSONObject().put("fieldledger_id", nextId(ledger, "fieldledger_id")).put("cust_id", c.getString("cust_id"))
                .put("field_id", fieldId).put("company_id", c.getString("company_id")).put("order_id", orderId)
                .put("mobileno", c.getString("mobileno")).put("dateandtime", when).put("type", type).put("balance", money(amount));
        ledger.add(row);
        return row;
    }

    /** A ledger's rows oldest first, each with closingbalance = the running total of that ledger. */
    private List<JSONObject> ledgerOf(String key, String id) {
        List<JSONObject> found = where(ledger, key, id);
        found.sort(Comparator.comparing(r -> r.optString("dateandtime")));
        List<JSONObject> out = new ArrayList<>();
        BigDecimal run = BigDecimal.ZERO;
        try {
            for (JSONObject r : found) {
                run = run.add(new BigDecimal(r.getString("balance")));
                out.add(pick(r, LEDGER_KEYS).put("closingbalance", money(run)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    // ---- helpers ----

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getString(i));
        return l;
    }

    private static List<JSONObject> where(List<JSONObject> l, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) if (o.optString(key).equals(value)) out.add(o);
        return out;
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        List<JSONObject> found = where(l, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
        JSONObject p = new JSONObject();
        for (String k : keys) p.put(k, o.optString(k));
        return p;
    }

    private static JSONArray out(List<JSONObject> l, String[] keys) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.put(pick(o, keys));
        return a;
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> copies(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) out.add(copy(o));
        return out;
    }

    private static String nextId(List<JSONObject> l, String key) {
        int max = 0;
        for (JSONObject o : l) max = Math.max(max, Integer.parseInt(o.optString(key, "0")));
        return String.valueOf(max + 1);
    }

    private static JSONObject failed(String message) {
        try {
            return new JSONObject().put("status", "failed").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            m.put(decode(i < 0 ? p : p.substring(0, i)), decode(i < 0 ? "" : p.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}

package server;

import com.google.gson.JsonObject;

import static server.StubServer.*;

/**
 * Test code alone: the payment provider's confirmation that the backend stand-in never gives by
 * itself. Marks an order (the latest one for null) paid and applies it to its bills, contracts and
 * repairs.
 */
public final class Payments {
    private Payments() {
    }

    public static void pay(String orderNo) {
        synchronized (StubServer.class) {
            JsonObject order = null;
            for (JsonObject o : all("orders")) if (orderNo == null || orderNo.equals(s(o, "orderNo"))) order = o;
            if (order == null) throw new IllegalArgumentException("no order " + orderNo);
            order.addProperty("paid", true);
            for (JsonObject i : objs(order, "items")) {
                JsonObject b = payable(s(i, "tid"));
                // a part payment (editable amount) lowers what is left to pay; the bill is paid once nothing is left
                double left = b == null ? 0 : n(s(b, "payAmount")) - n(s(i, "payAmount"));
                if (b != null && left > 0.005) put(b, "payAmount", money(left), "payedAmount", money(n(s(b, "payedAmount")) + n(s(i, "payAmount"))));
                else if (b != null) put(b, "isPay", "1", "status", "已支付", "payedAmount", money(n(s(b, "payedAmount")) + n(s(b, "payAmount"))));
            }
            for (JsonObject i : objs(order, "items")) for (JsonObject b : by("bills", "tid", s(i, "tid"))) for (JsonObject c : by("contracts", "lesseeContractCode", s(b, "contract"))) c.remove("reserveAmount");
            for (JsonObject c : all("contracts")) if ("待支付".equals(s(c, "contractState")) && unpaid(c).isEmpty()) c.addProperty("contractState", "已签约");
            for (JsonObject r : all("repairs"))
                if ("4".equals(s(r, "progress")) && paid(r))
                    put(r, "progress", "5", "status", "待评价", "tenantPayMoney", "", "alertMsg", "费用已支付，请评价");
        }
    }
}

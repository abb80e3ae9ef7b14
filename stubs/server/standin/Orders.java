// Stand-in for the vendor's manage-platform order endpoints (/manage-platform/rest/): the user's service (device)
// orders with their device serials, and storage expansion orders (part of the back-end stand-in, see BackEnd; called
// from Shop.register). Seed: deviceOrders and storageOrders in stubs/server/shop.json.
package standin;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import static standin.BackEnd.fail;
import static standin.BackEnd.map;
import static standin.BackEnd.ok;
import static standin.BackEnd.owned;
import static standin.BackEnd.page;
import static standin.BackEnd.sorted;

class Orders {

    private static final String MANAGE = "/manage-platform/rest/";

    static void register(BackEnd b) {
        // begin / end (yyyy-MM-dd, "" for open): the user's service orders added on those days, newest first
        b.route("GET", MANAGE + "v2/deviceOrders", false, req -> {
            String begin = req.query.get("begin"), end = req.query.get("end");
            long from = begin.isEmpty() ? 0 : day(begin), to = end.isEmpty() ? Long.MAX_VALUE : day(end) + 24 * 3600 * 1000L;
            List<JsonObject> list = sorted(b.select("deviceOrders", o -> owned(o, req)
                    && o.get("addTime").getAsLong() >= from && o.get("addTime").getAsLong() < to), "addTime", true);
            List<JsonObject> orders = page(list, req, "pageNo");
            orders.replaceAll(o -> {
                JsonObject out = o.deepCopy();
                out.remove("deviceSns");
                return out;
            });
            return ok(map("orders", orders));
        });
        b.route("GET", MANAGE + "v2/deviceOrder/{id}/deviceSns", false, req -> {
            JsonObject order = b.mine("deviceOrders", req, req.intParam("id"));
            return order == null ? fail(404) : ok(map("deviceSns", order.get("deviceSns")));
        });
        // the user's storage expansion orders, newest first; the page is "pageIndex"
        b.route("GET", MANAGE + "v2/storageOrders", false, req -> ok(map("orders", page(sorted(
                b.mine("storageOrders", req), "addTime", true), req, "pageIndex"))));
    }

    /** The start of the day (yyyy-MM-dd) in milliseconds. */
    private static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(date);
        }
    }
}

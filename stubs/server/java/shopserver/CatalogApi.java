// Stand-in for the shop's server: the catalogue endpoints (navbar_settings, home,
// companies/products/{id}, products/{id}, products/search, offers, supports), computed from the
// seeded companies, products, banners and offers.
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopserver.ShopServer.blank;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class CatalogApi {

    private CatalogApi() {
    }

    static void register(ShopServer s) {
        s.route("GET", "navbar_settings", false, c -> ok("Settings", s.seed.getAsJsonObject("lookup")));

        s.route("GET", "home", false, c -> {
            List<Map<String, Object>> companies = new ArrayList<>(), special = new ArrayList<>();
            for (JsonObject co : s.list("companies")) {
                companies.add(s.companyJson(co));
                if (co.get("is_special").getAsInt() == 1) special.add(s.companyJson(co));
            }
            return ok("Home", map("sliders", banners(s, "sliders"), "advertisments", banners(s, "advertisments"),
                    "companies", companies, "special_companies", special, "offers", offers(s)));
        });

        s.route("GET", "companies/products/*", false, c -> {
            JsonObject company = s.company(c.tail.matches("\\d+") ? Long.parseLong(c.tail) : -1);
            if (company == null) return fail("This company does not exist");
            List<Map<String, Object>> products = new ArrayList<>();
            for (JsonObject p : s.list("products")) {
                if (p.get("company_id").equals(company.get("id"))) products.add(s.productJson(p, false));
            }
            return ok("The company's products", s.page(c, products, 4));
        });

        s.route("GET", "products/*", false, c -> {
            JsonObject p = c.tail.matches("\\d+") ? s.product(Long.parseLong(c.tail)) : null;
            return p == null ? fail("This product does not exist") : ok("The product", s.productJson(p, true));
        });

        s.route("POST", "products/search", false, c -> {
            String keyword = c.str("keyword");
            if (blank(keyword)) return fail("Enter a word to search for");
            String k = keyword.trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject p : s.list("products")) {
                String company = s.company(p.get("company_id").getAsLong()).get("name").getAsString();
                String text = (p.get("name").getAsString() + " " + p.get("description").getAsString() + " " + company).toLowerCase(Locale.ROOT);
                if (text.contains(k)) found.add(s.productJson(p, false));
            }
            return ok(found.size() + " products found", s.page(c, found, 10));
        });

        s.route("GET", "offers", false, c -> ok("Offers", offers(s)));

        s.route("POST", "supports", false, c -> {
            if (blank(c.str("title")) || blank(c.str("message"))) return fail("The title and the message are required");
            s.supports.add(map("id", s.nextId++, "user_id", c.user == null ? null : c.user.id, "name", c.str("name"),
                    "phone", c.str("phone"), "title", c.str("title"), "message", c.str("message"), "created_at", ShopServer.now()));
            return ok("Your message is sent, we will contact you soon");
        });
    }

    /** Sliders or pop-up ads; "object" is the company or product the banner opens. */
    static List<Map<String, Object>> banners(ShopServer s, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject b : s.list(key)) {
            long target = b.get("target_id").getAsLong();
            boolean company = b.get("action_type").getAsString().equals("company");
            out.add(map("id", target, "action_type", b.get("action_type").getAsString(), "image", b.get("image").getAsString(),
                    "is_active", 1, "type_id", target, "object", company ? s.companyJson(s.company(target)) : s.productJson(s.product(target), false)));
        }
        return out;
    }

    /** The running offers grouped by company, each with its product and end time. */
    static Map<String, Object> offers(ShopServer s) {
        JsonObject info = s.seed.getAsJsonObject("offers_info");
        List<Map<String, Object>> companies = new ArrayList<>();
        for (JsonObject co : s.list("companies")) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonObject o : s.list("offers")) {
                JsonObject p = s.product(o.get("product_id").getAsLong());
                if (p.get("company_id").equals(co.get("id")) && s.activeOffer(p.get("id").getAsLong()) == o) {
                    items.add(map("id", o.get("id").getAsLong(), "product_id", p.get("id").getAsLong(), "price", String.format(Locale.ROOT, "%.2f", o.get("price").getAsDouble()),
                            "end_time", s.offerEnd(o).format(ShopServer.TIME), "status", 1, "admin_id", 1, "laravel_through_key", co.get("id").getAsLong(),
                            "product", s.productJson(p, false)));
                }
            }
            if (!items.isEmpty()) {
                Map<String, Object> m = s.companyJson(co);
                m.put("offers", items);
                companies.add(m);
            }
        }
        return map("id", 1, "logo", info.get("logo").getAsString(), "data", map("title", info.get("title").getAsString(), "inner_text", info.get("inner_text")),
                "companies", companies);
    }
}

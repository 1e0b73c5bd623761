// Stand-in for the community and sharing part of the app's cloud servers (plugged into Cloud): posts with
// their media, categories, nearby posts, shops and traffic events, comments, likes, collections, reports,
// the messages a post's owner gets, a user's shares and collections, the latest trip and address
// suggestions. Posts, comments, likes, collections and reports are what the app sends; categories, shops,
// traffic events, places (with where they are, for the geocoder stand-in) and system messages (which no
// app creates) are put in by the test with the add* calls below. Every answer is computed from this state,
// the request and the session's user.
package hosts.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Community {
    /** A post (Resfrag) as the server keeps it. */
    public static class Post {
        public long id;
        public Cloud.Account owner;
        /** the post as sent (media, text, place, track), without what the server computes */
        public JSONObject sent;
        public long commitDate;
        public int views, status = 1;
        public boolean deleted;
        public final Set<Long> likers = new LinkedHashSet<Long>(), collectors = new LinkedHashSet<Long>();
        /** the report reasons it got (1-based, as the app numbers them) */
        public final List<Integer> reports = new ArrayList<Integer>();
    }

    /** A message to a post's owner (ResfragMsg): someone commented on the post. */
    public static class Msg {
        public long id, commitDate;
        public Cloud.Account to, from;
        public Post post;
        public String text;
        public boolean read;
    }

    final Cloud cloud;
    public final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
    /** comments (ResComment JSON with the server's id, user and date), oldest first */
    public final List<JSONObject> comments = new ArrayList<JSONObject>();
    public final List<Msg> msgs = new ArrayList<Msg>();
    /** what the test puts in: categories, shops, traffic events, place names */
    public final List<JSONObject> categories = new ArrayList<JSONObject>(), shops = new ArrayList<JSONObject>(),
            events = new ArrayList<JSONObject>();
    public final List<String> places = new ArrayList<String>();
    /** where the places put in with a position are: name -> {latitude, longitude} (what Geocoder answers from) */
    public final Map<String, double[]> positions = new LinkedHashMap<String, double[]>();

    public Community(Cloud cloud) {
        this.cloud = cloud;
        routes();
    }

    /** A category of posts (posts whose typeId is its id); type 1 is the banner. Returns its id. */
    public long addCategory(String title, int weight, int type) throws Exception {
        synchronized (cloud) {
            long id = cloud.newId();
            categories.add(new JSONObject().put("id", id).put("title", title).put("des", title).put("weight", weight)
                    .put("type", type));
            return id;
        }
    }

    /** A shop shown on the nearby map. */
    public void addShop(String name, String address, double lat, double lng) throws Exception {
        synchronized (cloud) {
            shops.add(new JSONObject().put("id", cloud.newId()).put("name", name).put("address", address)
                    .put("latitude", lat).put("longitude", lng).put("coverPath", "").put("phone1", "").put("phone2", ""));
        }
    }

    /** A traffic event (TrafficEvent JSON without id); returns its id. */
    public long addEvent(JSONObject event) throws Exception {
        synchronized (cloud) {
            long id = cloud.newId();
            events.add(event.put("id", id));
            return id;
        }
    }

    /** A place name the address suggestions can offer. */
    public void addPlace(String name) {
        synchronized (cloud) {
            places.add(name);
        }
    }

    /**
     * A place on the map: the address suggestions offer it, and the geocoder (Geocoder) answers with it
     * for a position near it. Its name is its address as the geocoder writes one, from the street to the
     * country: "Keyuan Road, Nanshan, Shenzhen, Guangdong, China".
     */
    public void addPlace(String name, double lat, double lng) {
        synchronized (cloud) {
            places.add(name);
            positions.put(name, new double[] {lat, lng});
        }
    }

    /** A system message (CommonMsg) for every user. */
    public void addSystemMessage(String theme, String content) throws Exception {
        synchronized (cloud) {
            cloud.systemMsgs.add(new JSONObject().put("msgId", cloud.newId()).put("msgType", 1).put("msgTheme", theme)
                    .put("msgContent", content).put("msgLink", "").put("msgCreatTime", System.currentTimeMillis()));
        }
    }

    /** Stores a post by that user, as the app's publish does (POST storage/res/fragment). */
    public Post publish(Cloud.Account owner, JSONObject sent) throws Exception {
        synchronized (cloud) {
            Post p = new Post();
            p.id = cloud.newId();
            p.owner = owner;
            p.sent = sent;
            p.commitDate = sent.optLong("commitDate") > 0 ? sent.optLong("commitDate") : System.currentTimeMillis();
            posts.put(p.id, p);
            return p;
        }
    }

    /** Stores a comment by that user, as the app's comment does; the owner gets a message. */
    public JSONObject comment(Cloud.Account by, long fragId, JSONObject sent) throws Exception {
        synchronized (cloud) {
            Post p = post(fragId);
            JSONObject c = new JSONObject(sent.toString()).put("id", cloud.newId()).put("user", cloud.json(by))
                    .put("fragId", fragId).put("commitDate", System.currentTimeMillis());
            comments.add(c);
            if (p.owner.id != by.id) {
                Msg m = new Msg();
                m.id = cloud.newId();
                m.commitDate = System.currentTimeMillis();
                m.to = p.owner;
                m.from = by;
                m.post = p;
                m.text = c.optString("comment");
                msgs.add(m);
            }
            return c;
        }
    }

    /** The post of that id, unless gone (deleted or forbidden): 196609. */
    public Post post(long id) {
        Post p = posts.get(id);
        if (p == null || p.deleted || p.status == 3) {
            throw new Cloud.Refused(196609);
        }
        return p;
    }

    /** The post JSON the app reads (Resfrag), as the given user (or no one) sees it. */
    public JSONObject json(Post p, Cloud.Account viewer) throws Exception {
        JSONObject j = new JSONObject(p.sent.toString());
        // a video if it has one, a track if it has only that, else pictures
        JSONArray objs = j.optJSONArray("resobjs");
        int contentType = (objs == null || objs.length() == 0) && j.optJSONObject("track") != null ? 2 : 0;
        for (int i = 0; objs != null && i < objs.length(); i++) {
            contentType = objs.getJSONObject(i).optInt("type") == 2 ? 1 : contentType;
        }
        int commentCount = 0;
        for (JSONObject c : comments) {
            commentCount += c.getLong("fragId") == p.id ? 1 : 0;
        }
        return j.put("id", p.id).put("user", cloud.json(p.owner)).put("commitDate", p.commitDate)
                .put("remoteLink", Cloud.BASE + "/res/" + p.id).put("contentType", contentType).put("status", p.status)
                .put("favCount", p.likers.size()).put("enshrineCount", p.collectors.size())
                .put("commentCount", commentCount).put("viewedCount", p.views).put("showViewedCount", p.views)
                .put("favByMe", viewer != null && p.likers.contains(viewer.id))
                .put("enshrineByMe", viewer != null && p.collectors.contains(viewer.id));
    }

    /** Newest first. */
    private static final Comparator<Post> NEWEST = (a, b) -> a.commitDate != b.commitDate
            ? Long.compare(b.commitDate, a.commitDate) : Long.compare(b.id, a.id);

    /** A page of the posts that pass: start_id (older than that id), page_num, page_size. */
    private JSONArray page(List<Post> list, JSONObject req, Cloud.Account viewer) throws Exception {
        list.sort(NEWEST);
        long start = req.optLong("start_id", -1);
        int size = req.optInt("page_size", 10), skip = (Math.max(req.optInt("page_num", 1), 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (Post p : list) {
            if (start > 0 && p.id >= start) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            if (out.length() == size) {
                break;
            }
            out.put(json(p, viewer));
        }
        return out;
    }

    private List<Post> live() {
        List<Post> list = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if (!p.deleted && p.status != 3) {
                list.add(p);
            }
        }
        return list;
    }

    /** The box of a nearby request: the two corners in either order. */
    private static boolean inBox(JSONObject req, double lat, double lng) {
        double la1 = req.optDouble("latitude_start"), la2 = req.optDouble("latitude_end");
        double lo1 = req.optDouble("longitude_start"), lo2 = req.optDouble("longitude_end");
        return lat >= Math.min(la1, la2) && lat <= Math.max(la1, la2) && lng >= Math.min(lo1, lo2) && lng <= Math.max(lo1, lo2);
    }

    private void routes() {
        // PB4: publish
        cloud.on("POST storage/res/fragment", call -> new JSONObject().put("id", publish(call.me(), call.json()).id));
        // D1, D8, F7, F6, U2
        cloud.on("GET storage/res/fragment/*/exist", call -> {
            post(Long.parseLong(call.arg(0)));
            return null;
        });
        cloud.on("GET storage/res/fragment/addviewcount/*", call -> {
            Post p = post(Long.parseLong(call.arg(0)));
            return new JSONObject().put("count", ++p.views);
        });
        cloud.on("GET storage/res/fragment/count/*", call -> {
            int n = 0;
            for (Post p : live()) {
                n += p.owner.id == Long.parseLong(call.arg(0)) ? 1 : 0;
            }
            return new JSONObject().put("count_share", String.valueOf(n));
        });
        // RP1: report, reason 1..5
        cloud.on("GET storage/res/fragment/report/*/*", call -> {
            Post p = post(Long.parseLong(call.arg(0)));
            p.reports.add(Integer.valueOf(call.arg(1)));
            p.status = 2;
            return null;
        });
        cloud.on("GET storage/res/fragment/*", call -> json(post(Long.parseLong(call.arg(0))), call.user()));
        cloud.on("DELETE storage/res/fragment/*", call -> {
            Cloud.Account me = call.me();
            Post p = post(Long.parseLong(call.arg(0)));
            if (p.owner.id != me.id && !me.roles.contains("admin")) {
                throw new Cloud.Refused(403);
            }
            p.deleted = true;
            return null;
        });
        // F4, MS1: everyone's posts (user_id -1) or one user's
        cloud.on("POST storage/res/hot/fragments", call -> {
            JSONObject req = call.json();
            long uid = req.optLong("user_id", -1);
            List<Post> list = new ArrayList<Post>();
            for (Post p : live()) {
                if (uid < 0 || p.owner.id == uid) {
                    list.add(p);
                }
            }
            return page(list, req, call.user());
        });
        // F5: a category's posts
        cloud.on("POST storage/res/category/fragments", call -> {
            JSONObject req = call.json();
            List<Post> list = new ArrayList<Post>();
            for (Post p : live()) {
                if (p.sent.optLong("typeId") == req.optLong("category_id")) {
                    list.add(p);
                }
            }
            return page(list, req, call.user());
        });
        // MC1: the posts the caller collected
        cloud.on("POST storage/res/enshrine/fragments", call -> {
            Cloud.Account me = call.me();
            List<Post> list = new ArrayList<Post>();
            for (Post p : live()) {
                if (p.collectors.contains(me.id)) {
                    list.add(p);
                }
            }
            return page(list, call.json(), me);
        });
        // F3: the categories, each with its newest posts
        cloud.on("GET storage/res/category", call -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : categories) {
                List<Post> list = new ArrayList<Post>();
                for (Post p : live()) {
                    if (p.sent.optLong("typeId") == c.getLong("id")) {
                        list.add(p);
                    }
                }
                out.put(new JSONObject(c.toString()).put("count", list.size())
                        .put("topResFrag", page(list, new JSONObject(), call.user())));
            }
            return out;
        });
        // D2, D3: comments
        cloud.on("POST storage/res/fragment/*/comments", call -> {
            long id = Long.parseLong(call.arg(0));
            post(id);
            JSONObject req = call.json();
            long start = req.optLong("start_id", -1);
            int size = req.optInt("page_size", 10), skip = (Math.max(req.optInt("page_num", 1), 1) - 1) * size;
            JSONArray out = new JSONArray();
            for (int i = comments.size() - 1; i >= 0 && out.length() < size; i--) {
                JSONObject c = comments.get(i);
                if (c.getLong("fragId") == id && (start <= 0 || c.getLong("id") < start) && skip-- <= 0) {
                    out.put(c);
                }
            }
            return out;
        });
        cloud.on("POST storage/res/comment", call -> {
            JSONObject sent = call.json();
            return new JSONObject().put("id", comment(call.me(), sent.getLong("fragId"), sent).getLong("id"));
        });
        // D4-D7: like and collect, and their undoing
        cloud.on("POST storage/res/resfav", call -> {
            long id = call.json().getLong("fragId");
            post(id).likers.add(call.me().id);
            return new JSONObject().put("fragId", id);
        });
        cloud.on("DELETE storage/res/resfav/*", call -> {
            post(Long.parseLong(call.arg(0))).likers.remove(call.me().id);
            return null;
        });
        cloud.on("POST storage/res/enshrine", call -> {
            long id = call.json().getLong("fragId");
            post(id).collectors.add(call.me().id);
            return new JSONObject().put("fragId", id);
        });
        cloud.on("DELETE storage/res/enshrine/*", call -> {
            post(Long.parseLong(call.arg(0))).collectors.remove(call.me().id);
            return null;
        });
        // F1, F2, M1, M2: the caller's messages
        cloud.on("GET storage/res/msg/resfrag/count", call -> {
            int n = 0;
            for (Msg m : msgs) {
                n += m.to.id == call.me().id && !m.read ? 1 : 0;
            }
            return new JSONObject().put("count", n);
        });
        cloud.on("GET storage/res/msg/resfrag/del", call -> {
            for (Msg m : msgs) {
                m.read |= m.to.id == call.me().id;
            }
            return null;
        });
        cloud.on("POST storage/res/msg/resfrag", call -> {
            Cloud.Account me = call.me();
            JSONObject req = call.json();
            long start = req.optLong("start_id", -1);
            int size = req.optInt("page_size", 10), skip = (Math.max(req.optInt("page_num", 1), 1) - 1) * size;
            JSONArray out = new JSONArray();
            for (int i = msgs.size() - 1; i >= 0 && out.length() < size; i--) {
                Msg m = msgs.get(i);
                if (m.to.id == me.id && (start <= 0 || m.id < start) && skip-- <= 0) {
                    out.put(new JSONObject().put("id", m.id).put("occurUser", cloud.json(m.from)).put("msg", m.text)
                            .put("fragId", m.post.id).put("fragTitle", m.post.sent.optString("title"))
                            .put("ownerUserId", me.id).put("commitDate", m.commitDate));
                }
            }
            return out;
        });
        // PB1: the caller's latest trip, or {} for none
        cloud.on("GET storage/res/stroy/travelinfo/lastest", call -> {
            Cloud.Account me = call.me();
            List<Post> list = new ArrayList<Post>();
            for (Post p : live()) {
                if (p.owner.id == me.id && p.sent.optInt("storyShowType", 1) == 2) {
                    list.add(p);
                }
            }
            list.sort(NEWEST);
            return list.isEmpty() ? new JSONObject() : json(list.get(0), me);
        });
        // N1-N4: nearby posts, shops and traffic events
        cloud.on("POST storage/res/loc/fragments", call -> {
            JSONObject req = call.json();
            List<Post> list = live();
            list.sort(NEWEST);
            JSONArray out = new JSONArray();
            for (Post p : list) {
                JSONObject j = json(p, null);
                if (out.length() < req.optInt("num", 30) && inBox(req, j.optDouble("latitude"), j.optDouble("longitude"))) {
                    out.put(new JSONObject().put("id", p.id).put("contentType", j.get("contentType"))
                            .put("storyShowType", j.optInt("storyShowType", 1)).put("coverPath", j.optString("coverPath"))
                            .put("latitude", j.optDouble("latitude")).put("longitude", j.optDouble("longitude")));
                }
            }
            return out;
        });
        cloud.on("POST oto/shops/gps", call -> {
            JSONObject req = call.json();
            JSONArray out = new JSONArray();
            for (JSONObject s : shops) {
                if (out.length() < req.optInt("num", 30) && inBox(req, s.getDouble("latitude"), s.getDouble("longitude"))) {
                    out.put(s);
                }
            }
            return out;
        });
        cloud.on("POST traffic/gps", call -> {
            JSONObject req = call.json();
            JSONArray out = new JSONArray();
            for (JSONObject e : events) {
                if (out.length() < req.optInt("num", 30) && inBox(req, e.getDouble("latitude"), e.getDouble("longitude"))) {
                    JSONObject car = e.optJSONObject("carInfo");
                    out.put(new JSONObject().put("id", e.get("id")).put("status", e.optInt("status"))
                            .put("serialNum", e.optString("serialNum")).put("wgType", e.optInt("type"))
                            .put("commitDate", e.optLong("commitDate")).put("location", e.optString("location"))
                            .put("latitude", e.getDouble("latitude")).put("longitude", e.getDouble("longitude"))
                            .put("gpsType", 1).put("plate", car == null ? "" : car.optString("plate"))
                            .put("carType", car == null ? 0 : car.optInt("type")).put("coverImg", ""));
                }
            }
            return out;
        });
        cloud.on("GET traffic/evt/*", call -> {
            for (JSONObject e : events) {
                if (e.getLong("id") == Long.parseLong(call.arg(0))) {
                    return e;
                }
            }
            throw new Cloud.Refused(196609);
        });
        // E1: the known places (put in, and those of posts) that contain the text asked for
        cloud.on("POST traffic/addr", call -> {
            String addr = call.json().optString("addr");
            Set<String> found = new LinkedHashSet<String>();
            for (String place : places) {
                if (!addr.isEmpty() && place.contains(addr)) {
                    found.add(place);
                }
            }
            for (Post p : live()) {
                String place = p.sent.optString("location");
                if (!addr.isEmpty() && place.contains(addr)) {
                    found.add(place);
                }
            }
            return new JSONArray(found);
        });
    }
}

/*
 * Stand-in backend (see Backend): answers the statistics SQL that the chart screens send to /exec/list.do.
 * The text is run as it is, by an in-memory SQL engine in MySQL mode (H2, loaded by its JDBC URL: a test-scope
 * dependency), over tables filled for each query from what the stand-in keeps: communities, lock packages,
 * rooms, grants, users, open records and door-card slots (DevicesStore). The ID-region table has no rows here.
 */
package com.jalrivik.backend;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsoleSql {

    private static final String[] TABLES = {
            "rms_orgs(id VARCHAR, name VARCHAR)",
            "et_elock_package(id VARCHAR, orgId VARCHAR, name VARCHAR, needreal INT, dr INT, sortnum INT)",
            "et_elock_package_room(id VARCHAR, lockpackageId VARCHAR, floor VARCHAR, room VARCHAR, dr INT,"
                    + " roomshowstate INT, roomuser INT, roomuse INT)",
            "et_elock_grant(id VARCHAR, userId VARCHAR, orgId VARCHAR, lockpackageId VARCHAR, roomid VARCHAR, status INT,"
                    + " dr INT, grantway INT, grantAcceptDate BIGINT, lastModifyTime BIGINT)",
            "rms_user(id VARCHAR, cardno VARCHAR, mobile VARCHAR)",
            "et_elock_record(id VARCHAR, lockgrantId VARCHAR, userId VARCHAR, recordDate VARCHAR, recordTime VARCHAR,"
                    + " recordType INT)",
            "et_mjk_cardslot_grant(grant_id VARCHAR, cardslot_id VARCHAR)",
            "et_mjk_cardslot(id VARCHAR, card_id VARCHAR, auth_user_id VARCHAR, user_id VARCHAR)",
            "et_mjk_card(id VARCHAR)",
            "st_defdoc(type_id VARCHAR, doc_code VARCHAR, doc_name VARCHAR)"};

    private final Store s;

    public ConsoleSql(Store s) {
        this.s = s;
    }

    /** MySQL's MID(str, pos, len), which the engine lacks. */
    public static String mid(String str, int pos, int len) {
        if (str == null || pos < 1 || pos > str.length()) {
            return str == null ? null : "";
        }
        return str.substring(pos - 1, Math.min(str.length(), pos - 1 + len));
    }

    /** MySQL's DATE_ADD(date, INTERVAL n unit) for DAY and MONTH, as a date text. */
    public static String dateAdd(String date, String interval) {
        return shift(date, interval, 1);
    }

    /** MySQL's DATE_SUB(date, INTERVAL n unit). */
    public static String dateSub(String date, String interval) {
        return shift(date, interval, -1);
    }

    private static String shift(String date, String interval, int sign) {
        if (date == null || interval == null) {
            return null;
        }
        java.time.LocalDate d = java.time.LocalDate.parse(String.valueOf(date).substring(0, 10));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("'?(-?\\d+)'?\\s+(\\w+)").matcher(String.valueOf(interval));
        if (!m.find()) {
            return null;
        }
        long n = sign * Long.parseLong(m.group(1));
        String unit = m.group(2).toUpperCase();
        d = unit.startsWith("MONTH") ? d.plusMonths(n) : unit.startsWith("YEAR") ? d.plusYears(n) : d.plusDays(n);
        return d.toString();
    }

    /** Rows of the query as column label -> value. */
    public List<Map<String, Object>> query(String sql) throws SQLException {
        try {
            // Registers the engine's driver of this class loader: DriverManager hands a caller only its own loader's.
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:;MODE=MySQL;DATABASE_TO_LOWER=TRUE;"
                + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=YEAR,MONTH,DAY,HOUR,VALUE")) {
            try (Statement st = con.createStatement()) {
                st.execute("CREATE SCHEMA et");
                for (String t : TABLES) {
                    st.execute("CREATE TABLE " + t);
                    String name = t.substring(0, t.indexOf('('));
                    st.execute("CREATE VIEW et." + name + " AS SELECT * FROM public." + name);
                }
                st.execute("CREATE ALIAS mid FOR \"" + ConsoleSql.class.getName() + ".mid\"");
                st.execute("CREATE ALIAS date_add FOR \"" + ConsoleSql.class.getName() + ".dateAdd\"");
                st.execute("CREATE ALIAS date_sub FOR \"" + ConsoleSql.class.getName() + ".dateSub\"");
            }
            fill(con);
            List<Map<String, Object>> rows = new ArrayList<>();
            // MySQL's unquoted interval (INTERVAL 1 MONTH) in the engine's form (INTERVAL '1' MONTH).
            sql = sql.replaceAll("(?i)INTERVAL\\s+(-?\\d+)\\s+(DAY|MONTH|YEAR)\\b", "INTERVAL '$1' $2");
            sql = inlineAliases(sql);
            try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        Object v = rs.getObject(i);
                        row.put(md.getColumnLabel(i).toLowerCase(), v instanceof Number || v == null ? v : String.valueOf(v));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    /**
     * MySQL lets a subquery name an alias of the outer select list (... AS ym ... WHERE x = ym); the engine doesn't:
     * such names inside parentheses get the aliased (non-aggregate) expression instead.
     */
    static String inlineAliases(String sql) {
        Map<String, String> aliases = new LinkedHashMap<>();
        int start = indexAtDepth0(sql, "SELECT", 0), end = start < 0 ? -1 : indexAtDepth0(sql, "FROM", start + 6);
        if (end < 0) {
            return sql;
        }
        for (String item : splitAtDepth0(sql.substring(start + 6, end))) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)\\s*(.*\\S)\\s+AS\\s+(\\w+)\\s*").matcher(item);
            if (m.matches() && !m.group(1).matches("(?is).*\\b(SELECT|COUNT|SUM|AVG|MIN|MAX|GROUP_CONCAT)\\b.*")) {
                aliases.put(m.group(2).toLowerCase(), m.group(1));
            }
        }
        StringBuilder out = new StringBuilder();
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < sql.length(); ) {
            char c = sql.charAt(i);
            if (!quoted && (Character.isLetter(c) || c == '_') && (i == 0 || !isWordChar(sql.charAt(i - 1)) && sql.charAt(i - 1) != '.')) {
                int j = i;
                while (j < sql.length() && isWordChar(sql.charAt(j))) {
                    j++;
                }
                String word = sql.substring(i, j);
                String expr = aliases.get(word.toLowerCase());
                boolean inline = depth > 0 && expr != null && (j == sql.length() || sql.charAt(j) != '.')
                        && !out.toString().matches("(?is).*\\bAS\\s*$");
                out.append(inline ? "(" + expr + ")" : word);
                i = j;
                continue;
            }
            quoted ^= c == '\'';
            depth += quoted ? 0 : c == '(' ? 1 : c == ')' ? -1 : 0;
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /** Where the keyword stands outside parentheses and quotes, from the given index on, or -1. */
    private static int indexAtDepth0(String sql, String word, int from) {
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            quoted ^= c == '\'';
            depth += quoted ? 0 : c == '(' ? 1 : c == ')' ? -1 : 0;
            if (i >= from && !quoted && depth == 0 && sql.regionMatches(true, i, word, 0, word.length())
                    && (i == 0 || !isWordChar(sql.charAt(i - 1)))
                    && (i + word.length() == sql.length() || !isWordChar(sql.charAt(i + word.length())))) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> splitAtDepth0(String list) {
        List<String> items = new ArrayList<>();
        int depth = 0, from = 0;
        boolean quoted = false;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            quoted ^= c == '\'';
            depth += quoted ? 0 : c == '(' ? 1 : c == ')' ? -1 : 0;
            if (!quoted && depth == 0 && c == ',') {
                items.add(list.substring(from, i));
                from = i + 1;
            }
        }
        items.add(list.substring(from));
        return items;
    }

    private void fill(Connection con) throws SQLException {
        KeysStore k = new KeysStore(s);
        for (Map<String, Object> o : s.orgs) {
            insert(con, "rms_orgs", o.get("id"), o.get("name"));
        }
        for (Map<String, Object> p : k.list("packages")) {
            insert(con, "et_elock_package", p.get("lockpackageId"), p.get("orgId"), p.get("name"),
                    num(p.get("needreal")), 0, num(p.get("sortnum")));
        }
        for (Map<String, Object> r : k.list("rooms")) {
            insert(con, "et_elock_package_room", r.get("id"), r.get("lockpackageId"), r.get("floor"), r.get("room"), 0,
                    num(r.get("roomshowstate")), num(r.get("roomuser")), num(r.get("roomuse")));
        }
        for (Map<String, Object> g : s.grants) {
            long t = seconds(String.valueOf(g.get("grantTime")));
            int status = num(g.get("status"));
            insert(con, "et_elock_grant", g.get("id"), g.get("userId"), g.get("orgId"), g.get("lockpackageId"), g.get("roomid"),
                    status, status == KeysStore.DELETED ? 1 : 0, num(g.get("grantway")), t, t);
        }
        for (Store.User u : s.users.values()) {
            insert(con, "rms_user", u.id(), u.str("cardno").isEmpty() ? null : u.str("cardno"), u.str("mobile"));
        }
        for (Map<String, Object> slot : new DevicesStore(s).list("slots")) {
            if ("0".equals(String.valueOf(slot.get("dr")))) {
                insert(con, "et_mjk_cardslot", slot.get("cardslot_id"), slot.get("card_id"), slot.get("auth_user_id"),
                        slot.get("mgr_user_id"));
                insert(con, "et_mjk_card", slot.get("card_id"));
                for (String gid : String.valueOf(slot.get("grants")).split(",")) {
                    if (!gid.isEmpty()) {
                        insert(con, "et_mjk_cardslot_grant", gid, slot.get("cardslot_id"));
                    }
                }
            }
        }
        for (Map<String, Object> rec : new ConsoleState(s).records()) {
            String when = String.valueOf(rec.get("createTime"));
            insert(con, "et_elock_record", rec.get("id"), rec.get("lockgrantId"), rec.get("userId"),
                    when.length() >= 10 ? when.substring(0, 10) : when, when.length() >= 19 ? when.substring(11, 19) : "",
                    num(rec.get("recordType")));
        }
    }

    private static int num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? 0 : (int) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static void insert(Connection con, String table, Object... values) throws SQLException {
        StringBuilder q = new StringBuilder("INSERT INTO ").append(table).append(" VALUES(");
        for (int i = 0; i < values.length; i++) {
            q.append(i == 0 ? "?" : ",?");
        }
        try (PreparedStatement ps = con.prepareStatement(q.append(')').toString())) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i] == null ? null : values[i] instanceof Number ? values[i] : String.valueOf(values[i]));
            }
            ps.executeUpdate();
        }
    }
}

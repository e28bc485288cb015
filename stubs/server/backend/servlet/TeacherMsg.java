/*
 * Stand-in for the school backend's TeacherMsg servlet. State "200" is success here.
 * The teacher area's types (teacher()): leave requests of a class and approving them, the
 * attendance marks of a class on a day (read and save), and the attendance analyses (students
 * ranked, one student's marks, the class per month); "101" no such class / row, "102" bad input.
 * The teacher's events (9, 10, 11, 19) and showcase videos (13-17, 20): backend.teacher Events, Shows.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonObject;
import backend.teacher.School;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TeacherMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // teacher: events (9, 10, 11, 19)
        Object events = backend.teacher.Events.teacherMsg(request, store);
        if (events != null) {
            return events;
        }
        // teacher: showcase videos (13-17, 20)
        Object shows = backend.teacher.Shows.teacherMsg(request, store);
        if (shows != null) {
            return shows;
        }
        switch (request.type()) {
            case "12":
                return deleteEvent(request, store);
            default:
                return teacher(request, store);
        }
    }

    /** Type 12: an event is deleted by the teacher who made it or by the headmaster of its school. */
    private Object deleteEvent(Request request, Store store) {
        JsonObject event = store.first("events", "rowId", request.get("rowid"));
        JsonObject user = store.first("accounts", "acc", request.get("acc"));
        if (event == null || user == null) {
            return Store.obj("state", "101");
        }
        boolean owner = request.get("acc").equals(Store.text(event, "acc"));
        boolean headmaster = "3".equals(Store.text(user, "role"))
                && Store.text(user, "schoolid").equals(Store.text(event, "schoolid"));
        if (!owner && !headmaster) {
            return Store.obj("state", "103");
        }
        store.remove("events", event);
        return Store.obj("state", "200");
    }

    /** The teacher area's types: 2..8. */
    private Object teacher(Request r, Store store) {
        switch (r.type()) {
            case "2":
                return leaves(r, store);
            case "3":
                return approve(r, store);
            case "4":
                return saveAttendance(r, store);
            case "5":
                return attendance(r, store);
            case "6":
                return studentRanking(r, store);
            case "7":
                return studentMarks(r, store);
            case "8":
                return classMonths(r, store);
            default:
                return null;
        }
    }

    private Object leaves(Request r, Store store) {
        if (store.first("classes", "id", r.get("classnum")) == null) {
            return Store.obj("state", "101");
        }
        JsonArray data = new JsonArray();
        for (JsonObject s : School.studentsOf(store, r.get("classnum"))) {
            for (JsonObject l : store.where("leaves", "student", Store.text(s, "acc"))) {
                data.add(Store.obj("rowId", Store.text(l, "id"), "studentId", Store.text(s, "acc"),
                        "studentName", Store.text(s, "name"), "icon", Store.text(s, "icon"),
                        "beginDate", Store.text(l, "begindate"), "endDate", Store.text(l, "enddate"),
                        "content", Store.text(l, "content"), "createTime", Store.text(l, "createtime"),
                        "status", School.text(l, "status", "0")));
            }
        }
        return Store.obj("state", "200", "data", data);
    }

    private Object approve(Request r, Store store) {
        JsonObject l = store.first("leaves", "id", r.get("row_id"));
        if (l == null) {
            return Store.obj("state", "101");
        }
        l.addProperty("status", "1");
        l.addProperty("approver", r.get("acc"));
        return Store.obj("state", "200");
    }

    private Object saveAttendance(Request r, Store store) {
        Date day = School.day(r.get("attendance_date"));
        if (day == null || store.first("classes", "id", r.get("classnum")) == null) {
            return Store.obj("state", "101");
        }
        JsonArray list;
        try {
            list = new JsonParser().parse(r.get("list")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Store.obj("state", "102");
        }
        String date = School.iso(day);
        for (JsonElement e : list) {
            JsonObject row = e.getAsJsonObject();
            String acc = Store.text(row, "sttel");
            String type = Store.text(row, "ATTENDANCE_TYPE");
            if (School.student(store, acc) == null || type.isEmpty()) {
                continue;
            }
            JsonObject mark = mark(store, acc, date);
            if (mark == null) {
                store.insert("attendance", Store.obj("student", acc, "classnum", r.get("classnum"), "date", date, "type", type));
            } else {
                mark.addProperty("type", type);
            }
        }
        return Store.obj("state", "200");
    }

    private Object attendance(Request r, Store store) {
        Date day = School.day(r.get("attendance_date"));
        if (day == null || store.first("classes", "id", r.get("classnum")) == null) {
            return Store.obj("state", "101");
        }
        String date = School.iso(day);
        int[] counts = new int[4];
        JsonArray list = new JsonArray();
        List<JsonObject> students = School.studentsOf(store, r.get("classnum"));
        for (JsonObject s : students) {
            JsonObject mark = mark(store, Store.text(s, "acc"), date);
            String type = mark == null ? "" : Store.text(mark, "type");
            if (type.matches("[0-3]")) {
                counts[Integer.parseInt(type)]++;
            }
            list.add(Store.obj("sttel", Store.text(s, "acc"), "name", Store.text(s, "name"), "icon", Store.text(s, "icon"),
                    "ATTENDANCE_TYPE", type));
        }
        return Store.obj("state", "200", "total_num", String.valueOf(students.size()),
                "atten_num", String.valueOf(counts[0] + counts[1]), "late_num", String.valueOf(counts[1]),
                "leave_num", String.valueOf(counts[2]), "absent_num", String.valueOf(counts[3]), "list", list);
    }

    private Object studentRanking(Request r, Store store) {
        Date begin = School.day(r.get("begindate"));
        Date end = School.day(r.get("enddate"));
        if (begin == null || end == null || store.first("classes", "id", r.get("classnum")) == null) {
            return Store.obj("state", "101");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : School.studentsOf(store, r.get("classnum"))) {
            int marked = 0;
            int present = 0;
            for (JsonObject m : marksBetween(store, Store.text(s, "acc"), begin, end)) {
                marked++;
                if ("0".equals(Store.text(m, "type")) || "1".equals(Store.text(m, "type"))) {
                    present++;
                }
            }
            int percent = marked == 0 ? 0 : Math.round(present * 100f / marked);
            rows.add(Store.obj("user_id", Store.text(s, "acc"), "name", Store.text(s, "name"), "icon", Store.text(s, "icon"),
                    "percent", percent + "%", "rank", percent));
        }
        rows.sort((a, b) -> School.number(b, "rank") - School.number(a, "rank"));
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            row.remove("rank");
            data.add(row);
        }
        return Store.obj("state", "200", "data", data);
    }

    private Object studentMarks(Request r, Store store) {
        Date begin = School.day(r.get("begindate"));
        Date end = School.day(r.get("enddate"));
        if (begin == null || end == null || School.student(store, r.get("studentid")) == null) {
            return Store.obj("state", "101");
        }
        JsonArray data = new JsonArray();
        for (String month : months(begin, end)) {
            JsonArray inMonth = new JsonArray();
            for (JsonObject m : marksBetween(store, r.get("studentid"), begin, end)) {
                if (Store.text(m, "date").startsWith(month)) {
                    inMonth.add(Store.obj("date", Store.text(m, "date"), "status", Store.text(m, "type")));
                }
            }
            data.add(inMonth);
        }
        return Store.obj("state", "200", "data", data);
    }

    private Object classMonths(Request r, Store store) {
        Date begin = School.day(r.get("begindate"));
        Date end = School.day(r.get("enddate"));
        if (begin == null || end == null || store.first("classes", "id", r.get("classnum")) == null) {
            return Store.obj("state", "101");
        }
        JsonArray data = new JsonArray();
        for (String month : months(begin, end)) {
            int[] counts = new int[4];
            for (JsonObject s : School.studentsOf(store, r.get("classnum"))) {
                for (JsonObject m : marksBetween(store, Store.text(s, "acc"), begin, end)) {
                    String type = Store.text(m, "type");
                    if (Store.text(m, "date").startsWith(month) && type.matches("[0-3]")) {
                        counts[Integer.parseInt(type)]++;
                    }
                }
            }
            data.add(Store.obj("date", month, "late", String.valueOf(counts[1]), "rest", String.valueOf(counts[2]),
                    "absent", String.valueOf(counts[3])));
        }
        return Store.obj("state", "200", "data", data);
    }

    private static JsonObject mark(Store store, String acc, String date) {
        for (JsonObject m : store.where("attendance", "student", acc)) {
            if (date.equals(Store.text(m, "date"))) {
                return m;
            }
        }
        return null;
    }

    private static List<JsonObject> marksBetween(Store store, String acc, Date begin, Date end) {
        String from = School.iso(begin);
        String to = School.iso(end);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("attendance", "student", acc)) {
            String d = Store.text(m, "date");
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Store.text(a, "date").compareTo(Store.text(b, "date")));
        return out;
    }

    /** The months from begin to end as "yyyy-MM", in order. */
    private static List<String> months(Date begin, Date end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        List<String> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(begin);
        c.set(Calendar.DAY_OF_MONTH, 1);
        String last = f.format(end);
        while (f.format(c.getTime()).compareTo(last) <= 0) {
            out.add(f.format(c.getTime()));
            c.add(Calendar.MONTH, 1);
        }
        return out;
    }
}

/*
 * Holds one result of per-class figures: a state string, a list of strings, and up to ten class
 * beans kept in fixed slots class1 through class10, each with its own nested type. The ten nested
 * types carry the same eight properties, but Class1Bean stores averageAttendance and averageExam
 * as double, while the other nine use int. Code that reads several slots therefore cannot treat
 * them as one type or assume the same precision. Unset object fields stay null and unset numbers
 * stay 0, and no accessor checks or copies anything.
 */
package com.velmelio.gsk_master.bean;

import java.util.List;

public class ClassMsgInfo {

    /**
     * Plain string with no parsing here; getState returns null until setState is called.
     */
    private String state;
    /**
     * The slots are separate fields of distinct types, so there is no indexed access. Reaching
     * slot n needs a call to getClassN by name, and any slot may be null regardless of the others.
     */
    private Class1Bean class1;
    private Class2Bean class2;
    private Class3Bean class3;
    private Class4Bean class4;
    private Class5Bean class5;
    private Class6Bean class6;
    private Class7Bean class7;
    private Class8Bean class8;
    private Class9Bean class9;
    private Class10Bean class10;
    /**
     * List of strings held by reference; nothing here ties its size or order to how many of the
     * ten slots are filled.
     */
    private List<String> classes;

    /**
     * Object.getClass() is final and returns the runtime type, so calling getClass() without the
     * number on this object gives ClassMsgInfo's Class object, not a bean.
     */
    public Class1Bean getClass1() {
        return class1;
    }

    /**
     * Stores the reference as given; passing null empties the slot, and later changes made to the
     * passed bean show through getClass1.
     */
    public void setClass1(Class1Bean class1) {
        this.class1 = class1;
    }

    public Class2Bean getClass2() {
        return class2;
    }

    public void setClass2(Class2Bean class2) {
        this.class2 = class2;
    }

    public Class3Bean getClass3() {
        return class3;
    }

    public void setClass3(Class3Bean class3) {
        this.class3 = class3;
    }

    public Class4Bean getClass4() {
        return class4;
    }

    public void setClass4(Class4Bean class4) {
        this.class4 = class4;
    }

    public Class5Bean getClass5() {
        return class5;
    }

    public void setClass5(Class5Bean class5) {
        this.class5 = class5;
    }

    public Class6Bean getClass6() {
        return class6;
    }

    public void setClass6(Class6Bean class6) {
        this.class6 = class6;
    }

    public Class7Bean getClass7() {
        return class7;
    }

    public void setClass7(Class7Bean class7) {
        this.class7 = class7;
    }

    public Class8Bean getClass8() {
        return class8;
    }

    public void setClass8(Class8Bean class8) {
        this.class8 = class8;
    }

    public Class9Bean getClass9() {
        return class9;
    }

    public void setClass9(Class9Bean class9) {
        this.class9 = class9;
    }

    /**
     * The tenth slot is the last one; there is no field that could hold an eleventh class bean.
     */
    public Class10Bean getClass10() {
        return class10;
    }

    public void setClass10(Class10Bean class10) {
        this.class10 = class10;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<String> getClasses() {
        return classes;
    }

    /**
     * No copy is made, so adding to or removing from the caller's list afterwards changes what
     * getClasses returns, and the reverse also holds.
     */
    public void setClasses(List<String> classes) {
        this.classes = classes;
    }

    /**
     * Differs from the other nine beans only in its two averages being double. A value such as
     * 87.5 is kept exactly here, but it can only reach the int setters of Class2Bean through
     * Class10Bean by a cast that truncates it to 87.
     */
    public static class Class1Bean {

        private String name;
        private int num;
        /**
         * The double fields start at 0.0, and the setters accept any double, including NaN or
         * infinities, since they do no range check.
         */
        private double averageAttendance;
        private double averageExam;
        /**
         * payno and payyes are independent ints; nothing here requires them to add up to num or to
         * stay non-negative.
         */
        private int payno;
        private int payyes;
        /**
         * averageSelef is int in all ten beans, including this one, so it has no fractional part
         * even where the other two averages are double.
         */
        private int averageSelef;
        /**
         * icon is an int that stays 0 when unset; no resource or range check is made on it.
         */
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        /**
         * Returns the stored double unchanged with no rounding, so any display formatting has to
         * happen in the caller.
         */
        public double getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(double averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public double getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(double averageExam) {
            this.averageExam = averageExam;
        }
    }

    /**
     * Same eight properties as Class3Bean through Class10Bean, all numbers int; its fields are
     * declared with payyes before payno, the reverse of Class1Bean, which does not affect the
     * accessors.
     */
    public static class Class2Bean {

        private String name;
        private int num;
        /**
         * Unlike in Class1Bean, the two averages here are int, so fractional values cannot be
         * stored.
         */
        private int averageAttendance;
        private int averageExam;
        private int payyes;
        private int payno;
        private int averageSelef;
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * Returns an int, so code that handles both this bean and Class1Bean must widen this value
         * to double or narrow Class1Bean's value to int.
         */
        public int getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(int averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        public int getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(int averageExam) {
            this.averageExam = averageExam;
        }
    }

    /**
     * Identical in shape to Class2Bean, but the two are separate types whose only common supertype
     * is Object, so a Class3Bean cannot be stored in the class2 slot.
     */
    public static class Class3Bean {

        private String name;
        private int num;
        private int averageAttendance;
        private int averageExam;
        private int payyes;
        private int payno;
        private int averageSelef;
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        public int getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(int averageExam) {
            this.averageExam = averageExam;
        }

        public int getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(int averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }
    }

    /**
     * Another copy of the int-only layout; a field added to one of these beans exists only there,
     * so the siblings and Class1Bean stay out of line unless each is changed too.
     */
    public static class Class4Bean {

        private String name;
        private int num;
        private int averageAttendance;
        private int averageExam;
        private int payyes;
        private int payno;
        private int averageSelef;
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        public int getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(int averageExam) {
            this.averageExam = averageExam;
        }

        public int getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(int averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }
    }

    /**
     * Fields, accessors and defaults match Class2Bean exactly; a freshly created instance reports
     * a null name and 0 for all seven int properties.
     */
    public static class Class5Bean {

        private String name;
        private int num;
        private int averageAttendance;
        private int averageExam;
        private int payyes;
        private int payno;
        private int averageSelef;
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        public int getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(int averageExam) {
            this.averageExam = averageExam;
        }

        public int getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(int averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }
    }

    /**
     * int-only variant held in the class6 slot; its setters take any int, including negative
     * values, without checks.
     */
    public static class Class6Bean {

        private String name;
        private int num;
        private int averageAttendance;
        private int averageExam;
        private int payyes;
        private int payno;
        private int averageSelef;
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        public int getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(int averageExam) {
            this.averageExam = averageExam;
        }

        public int getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(int averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }
    }

    /**
     * Same layout again; none of these beans overrides equals, so two instances with equal field
     * values still compare unequal.
     */
    public static class Class7Bean {

        private String name;
        private int num;
        private int averageAttendance;
        private int averageExam;
        private int payyes;
        private int payno;
        private int averageSelef;
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        public int getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(int averageExam) {
            this.averageExam = averageExam;
        }

        public int getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(int averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }
    }

    /**
     * Held in the class8 slot; setName accepts null or an empty string and stores it unchanged.
     */
    public static class Class8Bean {

        private String name;
        private int num;
        private int averageAttendance;
        private int averageExam;
        private int payyes;
        private int payno;
        private int averageSelef;
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        public int getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(int averageExam) {
            this.averageExam = averageExam;
        }

        public int getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(int averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }
    }

    /**
     * int-only copy whose getters return fields directly, so reading never changes state.
     */
    public static class Class9Bean {

        private String name;
        private int num;
        private int averageAttendance;
        private int averageExam;
        private int payyes;
        private int payno;
        private int averageSelef;
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        public int getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(int averageExam) {
            this.averageExam = averageExam;
        }

        public int getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(int averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }
    }

    /**
     * Last of the nested types, with the same layout as Class9Bean; it is reachable only through
     * getClass10 and setClass10.
     */
    public static class Class10Bean {

        private String name;
        private int num;
        private int averageAttendance;
        private int averageExam;
        private int payyes;
        private int payno;
        private int averageSelef;
        private int icon;

        public int getAverageSelef() {
            return averageSelef;
        }

        public void setAverageSelef(int averageSelef) {
            this.averageSelef = averageSelef;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayno() {
            return payno;
        }

        public void setPayno(int payno) {
            this.payno = payno;
        }

        public int getAverageExam() {
            return averageExam;
        }

        public void setAverageExam(int averageExam) {
            this.averageExam = averageExam;
        }

        public int getAverageAttendance() {
            return averageAttendance;
        }

        public void setAverageAttendance(int averageAttendance) {
            this.averageAttendance = averageAttendance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPayyes() {
            return payyes;
        }

        public void setPayyes(int payyes) {
            this.payyes = payyes;
        }
    }
}

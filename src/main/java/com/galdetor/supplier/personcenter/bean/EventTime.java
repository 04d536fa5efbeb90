package com.galdetor.supplier.personcenter.bean;

/**
 * A date picked in the calendar window, posted with EventBus. type says which end of the date
 * range it is: 1 the start date, 2 the end date.
 */
public class EventTime {

    /**
     * Every field is a plain int; no setter checks that year, month and day make a real date.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Stored as given; nothing here checks it against year, month and day.
     */
    private int day_of_week;
    /**
     * An event posted without setType keeps 0, which is neither the start date nor the end date.
     */
    private int type;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay_of_week() {
        return day_of_week;
    }

    public void setDay_of_week(int day_of_week) {
        this.day_of_week = day_of_week;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

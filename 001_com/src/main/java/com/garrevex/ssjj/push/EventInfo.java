/*
 * Mutable bean of nine fields, each with a getter and setter pair. Nothing checks the values, so a
 * setter accepts any int, such as an hour of 25 or a month of 0.
 */
package com.garrevex.ssjj.push;

/**
 * One <event> of the push XML; a tag the XML leaves out keeps its default (0 or null).
 */
public class EventInfo {
    private String title;
    private String content;
    private int id;
    private int hour;
    private int min;
    private int day;
    private int month;
    /**
     * Only type is package-private, so classes in com.garrevex.ssjj.push can read and set it
     * directly as well as through getType and setType.
     */
    int type;
    private int close;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }
}

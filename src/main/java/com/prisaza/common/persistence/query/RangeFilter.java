package com.prisaza.common.persistence.query;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Start/end bounds for one filter field; the query builder turns start into >= and end into <=,
 * and a null side adds no condition.
 */
public class RangeFilter<T> implements Serializable {

    protected T start;
    protected T end;

    protected Boolean inclusive = Boolean.TRUE;

    public RangeFilter(T start, T end) {
        this.start = start;
        this.end = end;
    }

    public RangeFilter() {
    }

    /**
     * Validates the range by only performing check if the object is an instance of Date, Double,
     * Integer or String (parsed as an integer). Other object types are ignored by this validator.
     *
     * @return true - if the start value is less than or equal to end value.
     */
    public boolean validate() {
        // A range with either side null always passes.
        if(start != null && end != null) {
            // check for instance first
            if(start instanceof Date) {
                // Compared as Calendars; equal instants pass.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime((Date)start);

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime((Date)end);

                if(startCalendar.after(endCalendar)) {
                    return false;
                }
            }

            // end is cast to the type of start; an end of another type throws ClassCastException.
            if(start instanceof Double) {
                if(((Double)start) > ((Double)end)) {
                    return false;
                }
            }

            if(start instanceof Integer) {
                if(((Integer)start) > ((Integer)end)) {
                    return false;
                }
            }

            // Strings are compared as integers, so "9" to "10" is valid although "9" sorts after
            // "10" as text. Non-numeric strings throw NumberFormatException.
            if(start instanceof String) {
                if(Integer.parseInt((String)start) > Integer.parseInt((String)end)) {
                    return false;
                }

            }
        }

        // Types other than Date, Double, Integer and String always pass.
        return true;
    }

    public T getStart() {
        return start;
    }

    public void setStart(T start) {
        this.start = start;
    }

    public T getEnd() {
        return end;
    }

    public void setEnd(T end) {
        this.end = end;
    }

    public Boolean getInclusive() {
        return inclusive;
    }

    public void setInclusive(Boolean inclusive) {
        this.inclusive = inclusive;
    }

    @Override
    public String toString() {
        return "RangeFilter{" +
                "start=" + start +
                ", end=" + end +
                ", inclusive=" + inclusive +
                '}';
    }
}

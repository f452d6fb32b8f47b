/*
 * A mutable holder for one train at a station: six strings with plain getters and setters, and no
 * checks or conversion.
 */
package lorrero.indian.rail.enquiry.dataloaders;

/**
 * One train calling at a station: its number, name and scheduled and actual times.
 */
public class Arrivals {
    /**
     * All six stay null until set; scharr, schdep, actarr and actdep keep exactly the text they
     * are given.
     */
    private String number, name, scharr, schdep, actarr, actdep;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScharr() {
        return scharr;
    }

    public void setScharr(String scharr) {
        this.scharr = scharr;
    }

    public String getSchdep() {
        return schdep;
    }

    public void setSchdep(String schdep) {
        this.schdep = schdep;
    }

    public String getActarr() {
        return actarr;
    }

    public void setActarr(String actarr) {
        this.actarr = actarr;
    }

    public String getActdep() {
        return actdep;
    }

    public void setActdep(String actdep) {
        this.actdep = actdep;
    }
}

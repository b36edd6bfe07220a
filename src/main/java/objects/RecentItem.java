/*
 * Plain holder pairing a recent search name with its time string.
 */
package objects;

public class RecentItem {

    public String name, time;

    public RecentItem(String name, String time) {
        this.name = name;
        this.time = time;
    }

}

/*
 * Plain data holder for one listed app, whose fields are set and read through getters and setters
 * that do no checking or conversion.
 */
package model;

/** An app listed on the exit screen. */
public class AppInfo {

    private String name;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // URL of the icon image.
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    // URL opened when the app is tapped.
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

/*
 * Holds four strings (name, packageName, link and logo), each null until its setter runs.
 * AppAdapter reads only the name.
 */
package talkin.gtigerf.orkids.model;

public class RequestInfo {
    private String name, packageName, link, logo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}

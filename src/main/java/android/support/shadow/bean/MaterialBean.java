package android.support.shadow.bean;

/**
 * The creative of one SDK ad as the show and click reports carry it: texts, pictures (imageUrl is
 * a JSON array of URLs), landing page, app and video addresses.
 */
public class MaterialBean {
    public String title;
    public String desc;
    public String imageUrl;
    public String iconUrl;
    public String landingPageUrl;
    public String ad_id;
    public String appName;
    public String packageName;
    public String downloadUrl;
    public String videoUrl;
    public String endCardUrl;
    public int imageMode;
}

package synotor.myproject.model2;

/**
 * The title and url are stored exactly as given. The url is not parsed or checked here.
 */
public class FundLink {
    private String title,url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

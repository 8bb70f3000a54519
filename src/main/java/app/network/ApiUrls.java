/*
 * Holds the API base that Retrofit resolves paths against, plus the WeChat hosts ApiClient
 * reroutes to.
 */
package app.network;

public class ApiUrls {

    public static boolean enabled = true;

    public static final String baseUrl = "https://www.exam-app.example/api/";
    public static String oauthUrl = "https://api.weixin.qq.com/sns/oauth2/";
    public static String snsUrl = "https://api.weixin.qq.com/sns/";
    public static String mp3Url = "https://cdn.exam-app.example/mp3/";
}

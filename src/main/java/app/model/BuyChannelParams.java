package app.model;

/**
 * Target type for deserializing the cached buy channel JSON.
 */
public class BuyChannelParams extends ChannelParamsBase {
    private String af_status;
    private String media_source;
    private String adset;
    private String is_fb;
}

package app.model;

/**
 * Target type for deserializing the cached buy channel JSON.
 */
public class BuyChannelParams extends ChannelParamsBase {
}

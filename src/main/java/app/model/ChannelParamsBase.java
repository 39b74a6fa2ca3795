/*
 * Empty serializable base type that the buy channel parameter class extends.
 */
package app.model;

import java.io.Serializable;

public class ChannelParamsBase implements Serializable {
}

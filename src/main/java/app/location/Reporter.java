package app.location;

import java.io.Serializable;

/**
 * The reporter of an issue, as the issue record carries it. Nothing reads its contents, so none
 * are kept.
 */
public class Reporter implements Serializable {
}

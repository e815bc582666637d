/*
 * Empty Serializable base type; IssueRecord uses it as the declared type of its address.
 */
package app.issue;

import java.io.Serializable;

public class BaseModel implements Serializable {
}

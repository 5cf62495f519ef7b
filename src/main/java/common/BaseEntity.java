package common;

import java.io.Serializable;

/** Base of the server's entities (VipPackageInfo). */
public class BaseEntity implements Serializable {
}

package com.teldarel.framework.model;

import java.io.Serializable;

/**
 * 所有Model的基类
 */
public abstract class BaseModel implements Serializable {
}

package com.nornezo.sdk.model.entity;

import java.io.Serializable;

/**
 * Base of every entity the content API returns; Serializable so entities travel in Intents and
 * fragment arguments.
 */
public class BaseEntity implements Serializable {
}

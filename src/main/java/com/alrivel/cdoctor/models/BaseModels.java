/*
 * Empty Serializable parent class; each model here extends it, so every model can be serialized.
 */
package com.alrivel.cdoctor.models;

import java.io.Serializable;

public class BaseModels implements Serializable {

	private static final long serialVersionUID = 1L;

}

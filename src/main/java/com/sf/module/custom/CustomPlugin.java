/*
 * Plugin class whose task implementation table is an empty array.
 */
package com.sf.module.custom;

import com.sf.framework.core.plugin.AbstractPlugin;

public class CustomPlugin extends AbstractPlugin {

	@Override
	public String[][] getPluginTaskImpl() {
		return new String[][]{			
		};
	}

}

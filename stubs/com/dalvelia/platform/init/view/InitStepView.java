// Stand-in for the maker's platform: one step of the set-up wizard.
package com.dalvelia.platform.init.view;

import com.dalvelia.view.web.WebEnv;
import com.dalvelia.view.web.WebParameter;

import freemarker.template.SimpleHash;

public abstract class InitStepView {

	protected abstract String getModule();

	public abstract void prepareModel(WebEnv webEnv, SimpleHash dataModel);

	public abstract void submit(WebParameter parameter);

}

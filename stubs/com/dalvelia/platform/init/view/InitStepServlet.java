// Stand-in for the maker's set-up wizard, which is not rebuilt: shows one step's FreeMarker view (init parameters
// "step", the InitStepView class, and "template", the view's path in the web application) with the step's model,
// and posts the form to the step, showing the message of a failed check.
package com.dalvelia.platform.init.view;

import com.dalvelia.view.web.WebEnv;
import com.dalvelia.view.web.WebParameter;

import freemarker.template.Configuration;
import freemarker.template.SimpleHash;
import freemarker.template.TemplateException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

public class InitStepServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private InitStepView step;

	private Configuration freemarker;

	@Override
	public void init() throws ServletException {
		step = (InitStepView) BeanUtils.instantiateClass(ClassUtils.resolveClassName(getInitParameter("step"),
				InitStepServlet.class.getClassLoader()));
		freemarker = new Configuration(Configuration.VERSION_2_3_31);
		freemarker.setServletContextForTemplateLoading(getServletContext(), "/");
		freemarker.setDefaultEncoding("UTF-8");
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		render(response, null);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setCharacterEncoding("UTF-8");
		String message = "已保存";
		try {
			step.submit(new WebParameter(request));
		} catch (RuntimeException e) {
			message = e.getMessage();
		}
		render(response, message);
	}

	private void render(HttpServletResponse response, String message) throws IOException, ServletException {
		SimpleHash model = new SimpleHash(freemarker.getObjectWrapper());
		step.prepareModel(new WebEnv(), model);
		model.put("message", message);
		response.setContentType("text/html;charset=UTF-8");
		try {
			freemarker.getTemplate(getInitParameter("template")).process(model, response.getWriter());
		} catch (TemplateException e) {
			throw new ServletException(e);
		}
	}

}

// Stand-in for ECSide's paging model: the page and rows per page of one table, from
// the request parameters <tableId>_p and <tableId>_crd.
package ec.common;

import javax.servlet.http.HttpServletRequest;

public class PageSortModel<T> {

	private final int page;

	private final int pageSize;

	public PageSortModel(HttpServletRequest request, String tableId) {
		page = number(request.getParameter(tableId + "_p"), 1);
		pageSize = number(request.getParameter(tableId + "_crd"), 15);
	}

	private static int number(String value, int defaultValue) {
		try {
			return value == null ? defaultValue : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

}

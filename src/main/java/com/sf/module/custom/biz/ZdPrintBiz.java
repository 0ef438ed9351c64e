/*
 * Validates a parent waybill number and a child waybill count, submits them to the server, and
 * keeps the returned order in the user's local cache. There it can be paged and have its print
 * count raised. submit calls submitImpl to send the request. On a successful reply, save removes
 * any cached Order4ZdPrint with the same parent mail number and stores the converted main order.
 * query, queryImpl and updateOrder all read that same user cache through db4o predicates.
 */
package com.sf.module.custom.biz;

import com.db4o.query.Predicate;
import com.google.gson.Gson;
import com.sf.common.domain.Order;
import com.sf.common.domain.Order4ZdPrint;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.ZdPrintReq;
import com.sf.common.domain.ZdPrintRsp;
import com.sf.common.domain.page.PageResponse;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.dbcache.ICacheManager;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.system.ValidateUtil;
import com.sf.module.custom.util.OrderUtil;

import java.util.ArrayList;
import java.util.List;

public class ZdPrintBiz {

	public ZdPrintBiz() {
	}

	/**
	 * 提交与打印
	 * */
	public String submit(String parentWaybillNo, String childWaybillCount) throws Exception {
		// Returns null on success, otherwise an error message: the server's msg when a reply was
		// parsed, else a framework default.
		String result = null;
		ZdPrintRsp resp = submitImpl(parentWaybillNo, childWaybillCount);
		if (check(resp) && resp.isSuccess()) {
			save(resp);
		} else {
			String msg = check(resp) ? resp.getMsg() : null;
			if (CommonUtil.isEmpty(msg)) {
				msg = SystemToolkit.getPluginJarMessage("framework", "B0045");
			}
			result = msg;
		}
		return result;
	}

	private boolean check(ZdPrintRsp rsp) {
		return CommonUtil.isNotEmpty(rsp);
	}

	/**
	 * Deleting before saving means a resubmitted parent waybill leaves one cached record instead
	 * of duplicates.
	 */
	private void save(ZdPrintRsp rsp) throws Exception {
		Order mainOrder = rsp.getMainOrder();
		deleteExistsData(OrderUtil.getParentMailNo(rsp.getMainOrder()));
		DBUtil.getUserCacheManager()
				.save(OrderUtil.convertZdOrder(mainOrder));
	}

	private void deleteExistsData(final String mailNo) throws Exception {
		DBUtil.getUserCacheManager().delete(new Predicate<Order4ZdPrint>() {

			private static final long serialVersionUID = 1652133141359570862L;

			@Override
			public boolean match(Order4ZdPrint order) {
				// Null entries in the cache are skipped rather than compared.
				if (CommonUtil.isEmpty(order)) {
					return false;
				}
				return mailNo.equals(order.getParentMailNo());
			}
		});
	}

	private ZdPrintRsp submitImpl(String parentWaybillNo, String childWaybillCount)
			throws Exception {
		ZdPrintReq req = new ZdPrintReq();
		req.setParentWaybillNo(parentWaybillNo);
		req.setChildWaybillCount(childWaybillCount);
		Gson gson = new Gson();
		String data = gson.toJson(req);
		Object retObj = ClientTransport.sendData(
				"/weightandorder/submit4ZdPrint", data);
		// submit checks this parsed response for emptiness before reading success or msg.
		String rspJSON = CommonUtil.toString(retObj);
		ZdPrintRsp resp = gson.fromJson(rspJSON, ZdPrintRsp.class);
		return resp;
	}

	/**
	 * 提交与打印参数校验
	 */
	public String checkSumitAndPrintCondition(String parentWaybillNo,
			String childWaybillCount) {
		// Every failing check is collected, so the user sees all problems at once rather than only
		// the first.
		List<String> error = new ArrayList<String>();
		// Step1------主单号
		if (CommonUtil.isEmpty(parentWaybillNo)) {
			error.add(SystemToolkit.getPluginMessage("P0001"));
		} else {
			if (!ValidateUtil.validateWayillNo(parentWaybillNo)) {
				error.add(SystemToolkit.getPluginJarMessage("framework",
						"B0094"));
			}
		}

		// Step2-----分单数量
		if (CommonUtil.isEmpty(childWaybillCount)) {
			error.add(SystemToolkit.getPluginMessage("B0119"));
		} else {
			// Text that is not a number becomes 0 and is rejected; only counts 1 to 399 pass, so
			// 400 fails.
			int childCount = CommonUtil.toInt(childWaybillCount, 0);
			if (childCount <= 0 || childCount >= 400) {
				error.add(SystemToolkit.getPluginMessage("B0120", 0, 400));
			}
		}

		return CommonUtil.getFormatErrorMsg(error);
	}

	public PageResponse<? extends Order> query(int currentPage,
			String parentWaybillNo) throws Exception {
		// The number is trimmed so that stray spaces do not stop the filter in getPredicate from
		// matching.
		parentWaybillNo = CommonUtil.trimObjectNotNull(parentWaybillNo);
		int pageSize = 100;
		// Page numbers below 1 are treated as page 1.
		currentPage = currentPage <= 1 ? 1 : currentPage;
		// Example: page 3 with size 100 gives start 200 and end 300.
		int start = (currentPage <= 1) ? 0 : (currentPage - 1)
				* pageSize;
		int end = start + pageSize;

		PageResponse<Order4ZdPrint> result = queryImpl(start, end, parentWaybillNo);
		// A page past the end of the data falls back to page 1 and queries again, so a shrinking
		// cache still shows results.
		if (CommonUtil.isEmpty(result.getData())) {
			currentPage = 1;
			start = 0;
			end = pageSize;
			result = queryImpl(start, end,  parentWaybillNo);
		}

		int totalSize = result.getTotalSize();
		// Rounds up: 250 records give 3 pages, while 0 records give 0 pages.
		int totalPage = (totalSize % pageSize == 0) ? (totalSize / pageSize)
				: (totalSize / pageSize + 1);
		result.setPageBegin(start);
		// The page end is capped at the total: page 3 of 250 records ends at 250, not 300.
		result.setPageEnd(end > totalSize ? totalSize : end);
		result.setPageSize(pageSize);
		result.setPageIndex(currentPage);
		result.setTotalPage(totalPage);
		return result;
	}

	private PageResponse<Order4ZdPrint> queryImpl(final int start,
			final int end, final String parentWaybillNo) throws Exception {
		PageResponse<Order4ZdPrint> result = new PageResponse<Order4ZdPrint>();
		ICacheManager userCacheManager = DBUtil.getUserCacheManager();
		Predicate<Order4ZdPrint> predicate = getPredicate(parentWaybillNo);
		List<Order4ZdPrint> query = userCacheManager.query(predicate,
				start,
				end,
				(o1, o2) -> {
					// Orders are ordered newest download time first; if either side or its time is
					// null the pair compares as equal.
					boolean compare = (null != o1) && (null != o2)
							&& (null != o1.getDownloadTm())
							&& (null != o2.getDownloadTm());
					return compare ? o2.getDownloadTm().compareTo(
							o1.getDownloadTm())
							: 0;
				});
		result.setData(query);
		// The count uses the same predicate, so it covers all matching orders, not just this page.
		result.setTotalSize(userCacheManager.count(predicate));
		return result;
	}

	private Predicate<Order4ZdPrint> getPredicate(final String parentWaybillNo) {
		return new Predicate<Order4ZdPrint>() {

			private static final long serialVersionUID = 5259443371970608040L;

			@Override
			public boolean match(Order4ZdPrint order) {
				// An empty parent waybill number matches every non-null cached order.
				return CommonUtil.isNotEmpty(order)
						&& (CommonUtil.isEmpty(parentWaybillNo) || parentWaybillNo
								.equals(order.getParentMailNo()));
			}
		};
	}

	/**
	 * Raises the print count of the cached orders whose id equals the given orderFX id, then saves
	 * them back.
	 */
	public void updateOrder(final OrderCfgFx orderFX) throws Exception {

		ICacheManager userCacheManager = DBUtil.getUserCacheManager();
		Predicate<Order4ZdPrint> predicate = new Predicate<Order4ZdPrint>() {

			private static final long serialVersionUID = -8489036585861267261L;

			@Override
			public boolean match(Order4ZdPrint order) {
				return CommonUtil.isNotEmpty(order)
						&& order.getId().equals(orderFX.getId());
			}
		};
		List<Order4ZdPrint> query = userCacheManager.query(predicate);
		if (CommonUtil.isNotEmpty(query)) {
			for (Order4ZdPrint o : query) {
				// An order that has never been printed has a null count and starts at 1.
				o.setPrintNum(o.getPrintNum() == null ? 1L : o.getPrintNum() + 1L);
			}
		}
		userCacheManager.save(query);
	}
}

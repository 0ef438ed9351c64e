/*
 * Runs the order-download tab and keeps its local order store tidy. Before the UI is built, the
 * order-download database is opened through DBUtil. Stored OrderFromBSP records with no creation
 * time, or created more than 15 days ago, are then deleted. On each show the user's print info is
 * fetched from the server only while UserContent has none. Once it is present, the controller is
 * asked to fill it in, at most once per form instance. System shutdown and tab closing are passed
 * to the controller when it exists.
 */
package com.sf.module.custom.form;

import com.db4o.query.Predicate;
import com.google.gson.reflect.TypeToken;
import com.sf.common.domain.ClientUserPrintInfo;
import com.sf.common.domain.OrderFromBSP;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.uishell.fx.controller.FXClientFrameCloseType;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.module.custom.form.FXUI.OrderDownloadFXMLController;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * 抓单管理功能页
 */
public class OrderDownloadForm extends FXClientSubUI {

    private static final Logger logger = LoggerFactory.getLogger(OrderDownloadForm.class);

    /** 界面事件控制类 */
    private OrderDownloadFXMLController controller;

    /** 打印信息已填入界面 */
    private boolean printInfoShown;

    public OrderDownloadForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    public void beforeUIinitData() {
        // Runs before initUI, so the store is opened and pruned before the controller first reads
        // it.
        initOrderDownloadDB();
    }

    @Override
    public void whenSystemClose(FXClientFrameCloseType type) {
        // Shutdown is forwarded only when initUI has created a controller.
        if (controller != null) {
            controller.whenSystemClose();
        }
    }

    private void initOrderDownloadDB() {

        try {
            DBUtil.initOrderDownloadManager();
        } catch (Exception e) {
            // A failed init shows plugin message B0075 and is logged, but the pruning below still
            // runs under its own catch, so neither failure stops the page from loading.
            FXUtil.showAlert(SystemToolkit.getPluginMessage("B0075"));
            logger.error(e, "初始化抓大打印服务数据库时出现异常");
        }

        // 清理15天前或无创建时间的抓单数据
        try {
            // delete receives a db4o Predicate; match is evaluated for each stored OrderFromBSP,
            // and returning true marks that record for removal.
            DBUtil.getOrderDownloadManager().delete(new Predicate<OrderFromBSP>() {
                @Override
                public boolean match(OrderFromBSP o) {

                    if (o.getCreateTm() == null) {
                        // Records without a creation time cannot be aged, so they are removed
                        // outright.
                        return true;
                    }
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime(new Date());
                    // The cutoff is now minus 15 calendar days, recomputed for each record. A
                    // record created 15 days and one minute earlier is older than the cutoff and
                    // deleted; one created 14 days and 23 hours earlier is kept.
                    cal.add(Calendar.DAY_OF_MONTH, -15);
                    boolean isDelete = o.getCreateTm().getTime() < cal.getTimeInMillis();
                    return isDelete;
                }
            });
        } catch (Exception e) {
            logger.error(e, "删除预加载的抓单数据时出现异常");
        }

    }

    @Override
    protected Node initUI() throws IOException {

        // A new controller is linked to this form and set on the loader before load.
        controller = new OrderDownloadFXMLController();
        controller.setSubUI(this);
        FXMLLoader load = new FXMLLoader();

        ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
        load.setResources(resourceBundle);

        load.setController(controller);
        load.setLocation(SystemContent.getFXMLUrl("OrderDownloadPrint"));
        Parent root = load.load();
        return root;
    }

    @Override
    public boolean formClosing() {
        if (controller != null) {
            controller.closing();
        }
        return true;
    }

    @Override
    public void whenShow() {
        // 打印信息尚未加载时，从服务端获取一次
        List<ClientUserPrintInfo> infos = UserContent.getInstance().getUserPrintInfos();
        // The server is asked only when nothing is cached.
        if (infos == null || infos.size() == 0) {
            try {
                // The reply is returned directly, so whenShow waits for it. A null reply or a
                // thrown error leaves the cache empty, and the next show asks again.
                Object data = ClientTransport.sendData("/weightandorder/getPrintInfo", null);
                if (data != null) {
                    List<ClientUserPrintInfo> result = GsonUtil.getInstance().fromJson(data.toString(), new TypeToken<List<ClientUserPrintInfo>>() {
                    });
                    UserContent.getInstance().setUserPrintInfos(result);
                }
            } catch (Exception e) {
                logger.error(e, "get print info err");
            }
        }
        // 每个打开的页只填一次打印信息（切换页签也会调用 whenShow）
        if (!printInfoShown && CommonUtil.isNotEmpty(UserContent.getInstance().getUserPrintInfos())) {
            controller.whenShow();
            printInfoShown = true;
        }
        // The base-class show handling runs after the print info step, even when that step failed.
        super.whenShow();
    }

}

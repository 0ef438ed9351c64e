/*
 * Collects JavaFX helpers for message and confirm dialogs, window creation, background tasks,
 * table columns, copying and form filling. Alerts and dialogs block until answered, and alerts
 * called off the FX thread are re-posted to it instead. Windows are built from FXML loaded through
 * SystemContent URLs and the framework message bundle, and each gets the framework stylesheet.
 * Checkbox columns expect rows with a public isSelectProperty method. Form helpers match input
 * controls to bean properties by an id prefix.
 */
package com.sf.framework.util.ui;

import com.sf.common.domain.page.PageResponse;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.extend.FXInputResult;
import com.sf.framework.uishell.fx.extend.StageCallback;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;
import com.sf.framework.util.ui.other.FocusLinks;
import com.sf.framework.util.ui.pagination.query.QueryPagination;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.CheckBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebEngine;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Callback;

import org.controlsfx.control.action.Action;
import org.controlsfx.dialog.Dialog;
import org.controlsfx.dialog.Dialogs;

/**
 * JavaFX 界面工具：提示框、窗口、表格、表单等常用操作
 */
public class FXUtil {

    private static final Logger logger = LoggerFactory.getLogger(FXUtil.class);

    public static void showAlert(String message) {
        showAlert(null, message);
    }

    public static void showAlert(Window owner, String message) {
        showMessage(Alert.AlertType.INFORMATION, owner, message);
    }

    public static void showError(String message) {
        showError(null, message);
    }

    public static void showError(Window owner, String message) {
        showMessage(Alert.AlertType.ERROR, owner, message);
    }

    public static void showAlert4Success() {
        showAlert4Success(null);
    }

    public static void showAlert4Success(Window owner) {
        // The text comes from the framework message bundle; if the key is missing, the key itself
        // is shown.
        showAlert(owner, SystemToolkit.getPluginJarMessage("framework", "A0116"));
    }

    public static void showError4Failed() {
        showError4Failed(null);
    }

    public static void showError4Failed(Window owner) {
        showError(owner, "操作失败！");
    }

    public static void showAlert4QueryEmpty() {
        showAlert("没有查询到数据！");
    }

    /** 模态提示框；非 FX 线程调用时转到 FX 线程显示 */
    private static void showMessage(Alert.AlertType type, Window owner, String message) {
        // Off the FX thread the call is queued with runLater and returns at once, so the caller
        // does not wait for the dialog to close.
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(() -> showMessage(type, owner, message));
            return;
        }
        Alert alert = new Alert(type, message);
        // A null header drops the alert's default header text, leaving only the message.
        alert.setHeaderText(null);
        if (owner != null) {
            alert.initOwner(owner);
        }
        alert.showAndWait();
    }

    /** 确认框，返回 Dialog.Actions.YES 或 NO */
    public static Action showConfirm(String message) {
        return showConfirm(null, null, message);
    }

    public static Action showConfirm(String title, String masthead, String message) {
        // A null title falls back to "确认"; the result is whichever action closed the dialog.
        Dialog dialog = new Dialog(null, title == null ? "确认" : title);
        dialog.setMasthead(masthead);
        dialog.setContent(message);
        dialog.getActions().addAll(Dialog.Actions.YES, Dialog.Actions.NO);
        return dialog.show();
    }

    public static boolean showConfirm4Delete() {
        // Only YES counts as confirmation; NO or any other result gives false.
        return Dialog.Actions.YES.equals(showConfirm("确定要删除选中的记录吗？"));
    }

    /** 属于 owner（所在窗口）、按钮为 actions 的确认框（动作自行关闭对话框）；owner 不放进对话框 */
    public static Action showConfirmFull(String message, Node owner, Action... actions) {
        Dialog dialog = new Dialog(owner, "提示");
        dialog.setMasthead(message);
        dialog.setResizable(true);
        dialog.getActions().addAll(actions);
        return dialog.show();
    }

    /** 命令链接选择框，返回选中的链接；直接关闭时返回 null */
    public static Action showCommand(Window owner, String title, String message, Dialogs.CommandLink[] links) {
        Dialog dialog = new Dialog(owner, title);
        dialog.setContent(message);
        dialog.getActions().addAll(links);
        Action action = dialog.show();
        // Any result that is not one of the command links, such as closing the dialog, is returned
        // as null.
        return action instanceof Dialogs.CommandLink ? action : null;
    }

    /** 输入框 */
    public static FXInputResult showInput(Window owner, String title, String message, String defaultValue) {
        // A null default gives an empty field.
        return input(owner, title, message, defaultValue == null ? new TextField() : new TextField(defaultValue));
    }

    private static FXInputResult input(Window owner, String title, String message, TextField field) {
        Dialog dialog = new Dialog(owner, title);
        dialog.setMasthead(message);
        dialog.setContent(field);
        dialog.getActions().addAll(Dialog.Actions.OK, Dialog.Actions.CANCEL);
        // show blocks until the dialog closes, so the focus request is queued beforehand and runs
        // once the dialog is on screen.
        Platform.runLater(field::requestFocus);
        Action action = dialog.show();
        // The text is returned whatever action was chosen; callers decide by the action.
        return new FXInputResult(action, field.getText());
    }

    /** 输入导出密码，与当前用户的导出密码一致时执行 run；未设导出密码时直接执行 */
    public static void showInputPassword4Export(Runnable run) {
        String exportPassword = UserContent.getInstance().getUser().getExportPassword();
        // A null or empty export password skips the prompt entirely.
        if (exportPassword == null || exportPassword.isEmpty()) {
            run.run();
            return;
        }
        FXInputResult result = input(null, "导出密码", "请输入导出密码：", new PasswordField());
        // Cancelling or closing the prompt ends silently, neither running the action nor showing
        // an error.
        if (!Dialog.Actions.OK.equals(result.getAction())) {
            return;
        }
        // The comparison is exact and case-sensitive.
        if (exportPassword.equals(result.getText())) {
            run.run();
        } else {
            showError(SystemToolkit.getPluginJarMessage("framework", "B0097"));
        }
    }

    public static Window getWindow(Node node) {
        // Null when the node is null or not yet in a scene.
        return node == null || node.getScene() == null ? null : node.getScene().getWindow();
    }

    public static void closeWindow(Node node) {
        Window window = getWindow(node);
        if (window != null) {
            window.hide();
        }
    }

    /** 加载布局（名称可带或不带 ".fxml"），失败时返回 null */
    public static Parent loadGobalFXML(String name, Object controller, ResourceBundle resources) {
        try {
            FXMLLoader loader = new FXMLLoader(SystemContent.getFXMLUrl(name), resources);
            loader.setController(controller);
            // Any load failure is logged and yields null, so callers must check the result, as the
            // FXML overload of showWindow does.
            return loader.load();
        } catch (Exception e) {
            logger.error(e, "load " + name + " error");
            return null;
        }
    }

    public static Image getGobalFXImage(String name) {
        URL url = SystemToolkit.getPluginImageURL(name);
        // Null when the image is not found under the module image path.
        return url == null ? null : new Image(url.toExternalForm());
    }

    public static Stage showWindow(String title, Parent root, boolean modal) {
        return showWindow(title, root, modal, null, null);
    }

    public static Stage showWindow(String title, Parent root, boolean modal, StageCallback callback) {
        return showWindow(title, root, modal, null, callback);
    }

    /** 显示窗口：模态时等待关闭；callback 在显示后和关闭前调用 */
    public static Stage showWindow(String title, Parent root, boolean modal, Window owner, StageCallback callback) {
        Stage stage = new Stage();
        stage.setTitle(title);
        stage.setScene(new Scene(root));
        // Every window gets the framework stylesheet.
        stage.getScene().getStylesheets().add(SystemContent.getFXCSS());
        if (owner != null) {
            stage.initOwner(owner);
        }
        if (callback != null) {
            // Handlers are attached before showing, so the shown callback also fires for the first
            // display.
            stage.setOnShown(e -> callback.shown(stage));
            stage.setOnHiding(e -> callback.beforeHide(stage));
        }
        if (modal) {
            // initModality must precede showing; a modal window blocks here until closed, so the
            // returned stage is already hidden, while a non-modal one is returned still open.
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.showAndWait();
        } else {
            stage.show();
        }
        return stage;
    }

    public static Stage showWindow(String title, String fxml, Object controller) {
        return showWindow(title, fxml, controller, true);
    }

    public static Stage showWindow(String title, String fxml, Object controller, boolean modal) {
        // Uses the framework message bundle as resources; a failed load returns null without
        // opening a window.
        Parent root = loadGobalFXML(fxml, controller, ResourceBundle.getBundle("message.framework"));
        return root == null ? null : showWindow(title, root, modal);
    }

    /** 按钮所在界面执行后台任务：执行期间按钮不可用 */
    public static <T> void runTask(Node button, Callable<T> call, Consumer<T> success, Consumer<Throwable> failed) {
        Task<T> task = new Task<T>() {
            @Override
            protected T call() throws Exception {
                return call.call();
            }
        };
        // The button is disabled before the task starts and re-enabled in both the success and the
        // failure handler, which JavaFX runs on the FX thread, so the callbacks may touch the UI.
        button.setDisable(true);
        task.setOnSucceeded(e -> {
            button.setDisable(false);
            success.accept(task.getValue());
        });
        task.setOnFailed(e -> {
            button.setDisable(false);
            logger.error(task.getException());
            failed.accept(task.getException());
        });
        Thread thread = new Thread(task);
        // A daemon thread does not keep the application running if the application exits before
        // the task finishes.
        thread.setDaemon(true);
        thread.start();
    }

    public static void layoutAnchorPane(Node node) {
        // Zero on all four sides stretches the node over its AnchorPane.
        layoutAnchorPane(node, 0.0, 0.0, 0.0, 0.0);
    }

    public static void layoutAnchorPane(Node node, Double top, Double right, Double bottom, Double left) {
        AnchorPane.setTopAnchor(node, top);
        AnchorPane.setRightAnchor(node, right);
        AnchorPane.setBottomAnchor(node, bottom);
        AnchorPane.setLeftAnchor(node, left);
    }

    /** 将节点从其父容器中移除 */
    public static void removeByParent(Node node) {
        // Only Pane parents are handled, since Pane exposes its child list publicly; under other
        // parents the node stays in place.
        if (node != null && node.getParent() instanceof Pane) {
            ((Pane) node.getParent()).getChildren().remove(node);
        }
    }

    public static void tableSupportCopy(TableView<?> table) {
        tableSupportCopy(table, "\t");
    }

    /** Ctrl+C 复制选中单元格的文字，多个单元格以 separator 分隔 */
    public static void tableSupportCopy(TableView<?> table, String separator) {
        // SHORTCUT_DOWN means Ctrl on most platforms and Cmd on macOS.
        KeyCombination copy = new KeyCodeCombination(KeyCode.C, KeyCombination.SHORTCUT_DOWN);
        // This replaces any key-pressed handler the table already had.
        table.setOnKeyPressed(e -> {
            if (!copy.match(e)) {
                return;
            }
            StringBuilder text = new StringBuilder();
            // All selected cells are joined in selection order with the one separator, rows
            // included, so selecting "a" and "b" in two rows gives "a", a tab, "b" with the
            // default separator.
            for (TablePosition<?, ?> pos : table.getSelectionModel().getSelectedCells()) {
                // A position without a column, as in row selection, adds an empty entry.
                Object value = pos.getTableColumn() == null ? null : pos.getTableColumn().getCellData(pos.getRow());
                if (text.length() > 0) {
                    text.append(separator);
                }
                text.append(value == null ? "" : value);
            }
            ClipboardContent content = new ClipboardContent();
            content.putString(text.toString());
            Clipboard.getSystemClipboard().setContent(content);
        });
    }

    /** 数据更新后回到表格顶部并刷新 */
    public static void fixTableAfterScroll(TableView<?> table) {
        if (!table.getItems().isEmpty()) {
            // scrollTo runs only when rows exist; refresh always runs so the cells redraw from the
            // new data.
            table.scrollTo(0);
        }
        table.refresh();
    }

    /** 行号列 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static TableColumn tableColRownum() {
        TableColumn column = new TableColumn("序号");
        column.setSortable(false);
        column.setPrefWidth(45);
        column.setCellFactory(c -> new TableCell() {
            @Override
            protected void updateItem(Object item, boolean empty) {
                super.updateItem(item, empty);
                // The number comes from the cell's zero-based index, so the first row shows 1, and
                // the numbers follow display order even after sorting.
                setText(empty || getTableRow() == null ? null : String.valueOf(getIndex() + 1));
            }
        });
        return column;
    }

    /** 勾选列：绑定行的 isSelect 属性 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static TableColumn tableColCheckBox() {
        TableColumn column = new TableColumn();
        column.setSortable(false);
        column.setPrefWidth(40);
        // Each cell's value is the whole row object, which CheckBoxCell needs to reach the row's
        // property.
        column.setCellValueFactory(getTableObjectCellValueFactory());
        column.setCellFactory(c -> new CheckBoxCell());
        return column;
    }

    /** 勾选列的单元格：复选框与该行的 isSelect 属性双向绑定 */
    public static class CheckBoxCell<S, T> extends TableCell<S, T> {
        private final CheckBox box = new CheckBox();
        private BooleanProperty bound;

        @Override
        protected void updateItem(T item, boolean empty) {
            super.updateItem(item, empty);
            // Cells are reused for other rows, so the previous binding must be removed first;
            // otherwise the box would keep driving the old row's property too.
            if (bound != null) {
                box.selectedProperty().unbindBidirectional(bound);
                bound = null;
            }
            if (empty || item == null) {
                setGraphic(null);
                return;
            }
            // The row is taken from the items list by the cell's index, not from item.
            bound = selectProperty(getTableView().getItems().get(getIndex()));
            box.selectedProperty().bindBidirectional(bound);
            setGraphic(box);
        }
    }

    /** 行对象的 isSelect 属性 */
    public static BooleanProperty selectProperty(Object item) {
        try {
            // The row class must have a public no-argument isSelectProperty method returning a
            // BooleanProperty; a missing method becomes IllegalArgumentException.
            return (BooleanProperty) item.getClass().getMethod("isSelectProperty").invoke(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 单元格的值为整行对象 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Callback getTableObjectCellValueFactory() {
        return (Callback<TableColumn.CellDataFeatures, ObservableValue>) cd -> new ReadOnlyObjectWrapper(cd.getValue());
    }

    /** 只选日期（不含时分） */
    public static void initNoHMMDateTimePicker(DateTimePicker picker) {
        picker.setShowTime(false);
        picker.setEditable(false);
    }

    /** 只选日期（不含时分），可手工输入 */
    public static void initNoHMMEditDateTimePicker(DateTimePicker picker) {
        picker.setShowTime(false);
        picker.setEditable(true);
    }

    /** 只能输入数字 */
    public static void initNumberTextField(TextField field) {
        field.textProperty().addListener((obs, old, text) -> {
            // The pattern accepts only digits or empty text; any other change, including a paste
            // such as "12a", reverts to the previous text.
            if (text != null && !text.matches("\\d*")) {
                field.setText(old);
            }
        });
    }

    /** 回车在 links 的节点间依次移动焦点，onEnter 返回 false 时不移动 */
    public static void initFocusLink(FocusLinks links, Function<Node, Boolean> onEnter) {
        links.install(onEnter);
    }

    /** 清空 parent 下 id 以 prefix 开头的输入框 */
    public static void clearForm(Parent parent, String prefix) {
        for (Node node : parent.getChildrenUnmodifiable()) {
            // Matching controls are cleared without descending into them; other parents are
            // searched recursively through their read-only child lists.
            if (node instanceof TextInputControl && node.getId() != null && node.getId().startsWith(prefix)) {
                ((TextInputControl) node).clear();
            } else if (node instanceof Parent) {
                clearForm((Parent) node, prefix);
            }
        }
    }

    /** 按 id（prefix + 属性名）把 bean 的属性值填入 parent 下的输入框 */
    public static void formFill(Parent parent, Object bean, String prefix) {
        for (Node node : parent.getChildrenUnmodifiable()) {
            String id = node.getId();
            if (node instanceof TextInputControl && id != null && id.startsWith(prefix)) {
                // The id minus the prefix names the property: prefix "f_" with id "f_weight" reads
                // weight.
                Object value = readProperty(bean, id.substring(prefix.length()));
                ((TextInputControl) node).setText(value == null ? "" : String.valueOf(value));
            } else if (node instanceof Parent) {
                formFill((Parent) node, bean, prefix);
            }
        }
    }

    private static Object readProperty(Object bean, String name) {
        if (name.isEmpty()) {
            return null;
        }
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        // Getter names are tried in order, for weight getWeight, then isWeight, then getweight;
        // the first public no-argument method that exists and runs without error wins.
        for (String getter : new String[]{"get" + suffix, "is" + suffix, "get" + name}) {
            try {
                Method m = bean.getClass().getMethod(getter);
                return m.invoke(bean);
            } catch (ReflectiveOperationException e) {
                // 试下一种取值方法名
            }
        }
        // A blank name, or no usable getter, yields null, which the caller shows as empty text.
        return null;
    }

    /** 两项单选组：值为真（true、1、"1"、"Y"）选第一项，否则选第二项 */
    public static void setGroupSelected(ToggleGroup group, Object value) {
        if (group == null || group.getToggles().isEmpty()) {
            return;
        }
        String v = String.valueOf(value);
        // String.valueOf lets Boolean, Integer and String values share one check; null becomes
        // "null" and counts as false.
        boolean yes = "true".equalsIgnoreCase(v) || "1".equals(v) || "Y".equalsIgnoreCase(v);
        // False picks the second toggle, or the first when the group has only one: Math.min(1, 0)
        // is 0.
        int index = yes ? 0 : Math.min(1, group.getToggles().size() - 1);
        Toggle toggle = group.getToggles().get(index);
        group.selectToggle(toggle);
    }

    public static void updatePageInfo(QueryPagination pagination, int page, int totalPage, int total, int start, int end) {
        pagination.update(page, totalPage, total, start, end);
    }

    public static void updatePageInfo(QueryPagination pagination, PageResponse<?> response) {
        // Passes the response's page index, total pages, total size and page range straight to the
        // pagination control.
        pagination.update(response.getPageIndex(), response.getTotalPage(), response.getTotalSize(),
                response.getPageBegin(), response.getPageEnd());
    }

    /** 页面中要求新窗口打开的链接改在当前页面打开 */
    public static void rebuildWebViewHyperLink(WebEngine engine) {
        // Returning this same engine as the popup target makes links meant for a new window load
        // in the current page.
        engine.setCreatePopupHandler(features -> engine);
    }
}

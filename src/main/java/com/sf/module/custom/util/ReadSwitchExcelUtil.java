/*
 * Reads customer Excel sheets from a configured work directory and turns their rows into
 * OrderCfgFx orders. The work, backup and error directories come from a properties file loaded
 * once by the singleton's constructor; each setter writes that file back. The usual flow is
 * getInstance, getExcelFile to list the sheets, getUserColumnNameAndIndex and verifyExcel to keep
 * only files whose header row matches the expected columns, and switchDataToFx to build one order
 * per row through getColumnData. copyFileToBackupAndError then copies each file to the backup or
 * error directory and deletes the source.
 */
package com.sf.module.custom.util;

import com.sf.common.domain.AddressInfoFx;
import com.sf.common.domain.ModelChangeFx;
import com.sf.common.domain.ModelRelation;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.file.ExcelUtil;
import com.sf.framework.util.file.FileTypeUtil;
import com.sf.framework.util.file.FileUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.FinalField;
import com.sf.framework.util.system.MarkedConstant;
import com.sf.framework.util.system.SystemToolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * 读取用户excel 文件 并转换为顺丰指定的订单数据
 */
public class ReadSwitchExcelUtil {

    /**
     * Instance logger; because there is a single instance, all log output of this utility goes
     * through this one field.
     */
    private Logger logger = LoggerFactory.getLogger(ReadSwitchExcelUtil.class);

    /**
     * Runs only once, when SingletonContainer is initialised, so the properties file is read a
     * single time; later edits to it on disk are not seen unless loadConfig is called again.
     */
    private ReadSwitchExcelUtil() {
        // 加载配置文件 指定的读取excel 目录 备份excel 目录 错误excel目录
        loadConfig();
    }

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call, which
     * builds the instance lazily and only once, even when several threads call getInstance.
     */
    private static class SingletonContainer {
        private static ReadSwitchExcelUtil instance = new ReadSwitchExcelUtil();
    }

    public static ReadSwitchExcelUtil getInstance() {
        return SingletonContainer.instance;
    }

    /**
     * Separates one name/index pair from the next in the string parsed by
     * getUserColumnNameAndIndex; String.split treats it as a regex, and "@" has no special meaning
     * there.
     */
    public final String divideColumnName = "@";
    /**
     * Separates the two halves of one pair, so a configured string looks like "A#0@B#1".
     */
    public final String divideColumnIndex = "#";

    /**
     * Property keys under which the three directory paths are stored in the properties file.
     */
    public final String WORKURL = "WORKURL";
    public final String BACKUPURL = "BACKUPURL";
    public final String ERRORURL = "ERRORURL";

    /**
     * Default directories under the process working directory, used and then saved when the
     * matching property is missing or empty.
     */
    public final String WORKURLPATH = System.getProperty("user.dir") + "/读取文件";
    public final String BACKUPURLPATH = System.getProperty("user.dir") + "/备份文件";
    public final String ERRORURLPATH = System.getProperty("user.dir") + "/失败文件";

    /**
     * Shared by every getter and setter below; the setters change it in memory and then rewrite
     * the whole file from it.
     */
    private Properties documentSwitchProperties = new Properties();
    public final String documentSwitchFilePath = System.getProperty("user.dir") + "/DocumentSwitch/DocumentSwitch.properties";

    /**
     * 加载配置文件
     */
    public void loadConfig() {
        try {
            // The properties are loaded only when FileUtil.createFile returns true; otherwise the
            // method returns and the map stays empty, so every getter falls back to its default
            // path.
            boolean isExistflag = FileUtil.createFile(documentSwitchFilePath);
            if (!isExistflag) {
                return;
            }
            try (InputStream inputStream = new FileInputStream(documentSwitchFilePath)) {
                documentSwitchProperties.load(inputStream);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the constructor and getInstance still
            // succeed with an empty configuration.
            logger.error(e, "加载配置文件异常");
        }
    }

    public File getWORKFile() {
        String url = "";
        if (documentSwitchProperties == null) {
            return null;
        }
        // Reads the configured work path; when it is empty, the default directory is created, used
        // and saved so later calls find it in the properties.
        url = documentSwitchProperties.getProperty(WORKURL);
        if (CommonUtil.isEmpty(url)) {//路径不存在则设置默认配置
            boolean isExistFile = isExistFile(WORKURLPATH);
            // isExistFile creates the directory, so null here means the default directory could
            // not be created.
            if (!isExistFile) {
                return null;
            }
            url = WORKURLPATH;
            setWorkUrl(WORKURLPATH);
        }
        if (CommonUtil.isEmpty(url)) {
            return null;
        }
        // Creates the configured directory too, so a path edited by hand in the properties file is
        // made on first use.
        FileUtil.createDir(url);
        return new File(url);
    }


    public File getBACKUPFile() {
        String url = "";
        if (documentSwitchProperties == null) {
            return null;
        }
        // Same steps as getWORKFile, using the BACKUPURL key, BACKUPURLPATH as the default, and
        // setBackupUrl to save it.
        url = documentSwitchProperties.getProperty(BACKUPURL);
        if (CommonUtil.isEmpty(url)) {
            boolean isExistFile = isExistFile(BACKUPURLPATH);
            if (!isExistFile) {
                return null;
            }
            url = BACKUPURLPATH;
            setBackupUrl(BACKUPURLPATH);
        }
        if (CommonUtil.isEmpty(url)) {
            return null;
        }
        FileUtil.createDir(url);
        return new File(url);
    }

    public File getERRORFile() {
        // Error directory lookup, done through the generic getFileURL helper.
        return getFileURL(documentSwitchProperties, ERRORURL, ERRORURLPATH);
    }

    /**
     * 返回配置文件指定目录
     *
     * @param propertiesFile 配置文件
     * @param fileName       属性名称
     * @param filePath       默认文件路径-如果文件路径不存在则使用默认路径
     * @return
     */
    public File getFileURL(Properties propertiesFile, String fileName, String filePath) {
        String url = "";
        if (propertiesFile == null) {
            return null;
        }
        // Looks up fileName as a key; an empty value makes filePath the fallback once that
        // directory can be created.
        url = propertiesFile.getProperty(fileName);
        if (CommonUtil.isEmpty(url)) {//路径不存在则设置默认配置
            boolean isExistFile = isExistFile(filePath);
            if (!isExistFile) {
                return null;
            }
            url = filePath;
            // The fallback is saved through setErrorUrl, so it is stored under the ERRORURL key
            // whatever fileName was passed.
            setErrorUrl(filePath);
        }
        if (CommonUtil.isEmpty(url)) {
            return null;
        }
        FileUtil.createDir(url);
        return new File(url);
    }

    /**
     * 读取文件返回列名
     *
     * @param stRow 从第几行开始
     * @param f
     * @return
     */
    public List<Object> readTileList(int stRow, File f) {
        // Null means no readable file; verifyExcel treats this the same as an empty header and
        // skips the file.
        if (f == null || !f.exists() || !f.isFile()) {
            return null;
        }
        logger.info("读取用户模板文件" + f.getPath());
        // The map's values are the header cells; verifyExcel indexes the returned list by column
        // number, so it relies on this map iterating in column order.
        Map<Object, Object> keyValues = ExcelUtil.readTileAndNumList(stRow, f);
        List<Object> tempList = new ArrayList<Object>();
        if (keyValues != null) {
            for (Map.Entry<Object, Object> entry : keyValues.entrySet()) {
                tempList.add(entry.getValue());
            }
        }
        return tempList;
    }

    /**
     * 文件目录不存在的时候创建文件
     *
     * @param path
     * @return
     */
    public boolean isExistFile(String path) {
        // Delegates to FileUtil.createDir, so calling it can create the directory; the result is
        // what getWORKFile, getBACKUPFile and getFileURL use to decide between the default path
        // and null.
        return FileUtil.createDir(path);
    }

    /**
     * 保存配置文件（工作路径参数）
     *
     * @param fileDirpath
     */
    public void setWorkUrl(String fileDirpath) {
        // Each setter rewrites the whole properties file with every key currently in memory; a
        // write failure is only logged, and the new value is then kept in memory but not on disk.
        documentSwitchProperties.setProperty(WORKURL, fileDirpath);
        try (FileOutputStream out = new FileOutputStream(documentSwitchFilePath)) {
            documentSwitchProperties.store(out, "");
        } catch (IOException e) {
            logger.error(e, "保存工作目录配置文件异常");
        }
    }

    /**
     * 保存配置文件（备份路径参数）
     *
     * @param fileDirpath
     */
    public void setBackupUrl(String fileDirpath) {
        documentSwitchProperties.setProperty(BACKUPURL, fileDirpath);
        try (FileOutputStream out = new FileOutputStream(documentSwitchFilePath)) {
            documentSwitchProperties.store(out, "");
        } catch (IOException e) {
            logger.error(e, "保存备份目录配置文件异常");
        }
    }

    /**
     * 保存配置文件（失败路径参数）
     *
     * @param fileDirpath
     */
    public void setErrorUrl(String fileDirpath) {
        documentSwitchProperties.setProperty(ERRORURL, fileDirpath);
        try (FileOutputStream out = new FileOutputStream(documentSwitchFilePath)) {
            documentSwitchProperties.store(out, "");
        } catch (IOException e) {
            logger.error(e, "保存失败目录配置文件异常");
        }
    }

    /**
     * 返回路径下的excel文件
     *
     * @param dirPath       excel文件路径
     * @param isMoveSrcFile 是否移动其他文件
     * @return
     */
    public ArrayList<File> getExcelFile(String dirPath, boolean isMoveSrcFile) {
        // Never returns null: a missing path, a plain file, or an empty or unlistable directory
        // gives an empty list and a log line.
        File dirPathFile = new File(dirPath);
        ArrayList<File> fileList = new ArrayList<File>();
        if (!dirPathFile.exists()) {
            logger.error(dirPath + "目录不存在。");
            return fileList;
        }
        if (!dirPathFile.isDirectory()) {
            logger.error(dirPath + "是一个文件，不是目录结构。");
            return fileList;
        }
        File[] fileArray = dirPathFile.listFiles();
        // listFiles returns null when the directory cannot be read, so both null and zero length
        // end here.
        if (fileArray == null || fileArray.length == 0) {
            logger.error(dirPath + "目录下没有子文件。");
            return fileList;
        }
        for (int i = 0; i < fileArray.length; i++) {
            File tempFile = fileArray[i];
            //判断是否为文件夹
            if (tempFile.isDirectory()) {
                if (isMoveSrcFile) {
                    FileUtil.copyFile(tempFile, getERRORFile(), true);
                }
                continue;
            }
            // The Excel check is done by FileTypeUtil on the file itself; any file it rejects is
            // left out of the list.
            if (!FileTypeUtil.getInstance().isExcelType(tempFile)) {
                if (isMoveSrcFile) {
                    FileUtil.copyFile(tempFile, getERRORFile(), true);
                }
                continue;
            }
            //可以添加的excel文件
            fileList.add(tempFile);
        }
        return fileList;
    }

    /**
     * 返回路径下的excel文件
     *
     * @param dirPath excel文件路径
     * @return
     */
    public ArrayList<File> getExcelFile(String dirPath) {
        // Shorthand that always passes isMoveSrcFile as true.
        return getExcelFile(dirPath, true);
    }

    /**
     * 拷贝目录下的文件到配置目录
     *
     * @param successList 成功文件列表
     * @param failedList  转换失败文件列表
     * @param errorMsg    移动错误
     */
    public void copyFileToBackupAndError(List<File> successList, List<File> failedList,List<String> errorMsg) {
        // Both directories must resolve: if getBACKUPFile or getERRORFile returns null, getPath
        // throws a NullPointerException. Successful files are handled before failed ones, and any
        // problems from both calls collect in the same errorMsg list.
        moveFileTo(successList, getBACKUPFile().getPath(),errorMsg);
        moveFileTo(failedList, getERRORFile().getPath(),errorMsg);
    }

    /**
     * 移动文件到指定的目录
     *
     * @param fileList
     * @param targetFolderPath
     * @param errorMsg         移动错误
     */
    public boolean moveFileTo(List<File> fileList, String targetFolderPath,List<String> errorMsg) {
        // 文件为空则不处理
        if (fileList == null) {
            // Returns false only for a null list; an empty list or one with failed moves still
            // returns true, so callers must read errorMsg to learn about individual failures, and
            // errorMsg must be non-null whenever a move can fail.
            return false;
        }
        // Used only for its name in the B0107 message; the copy itself takes the path string.
        File targerFolder = new File(targetFolderPath);
        for (int i = 0; i < fileList.size(); i++) {
            File tempFile = fileList.get(i);
            boolean copyFileToDirectory = FileUtil.copyFileToDirectory(tempFile, targetFolderPath);
            // Directories and plain files need different delete calls. A file whose copy failed is
            // not deleted. A failure in either the copy or the delete adds one B0107 message for
            // that file.
            boolean deleteFile = copyFileToDirectory && (tempFile.isDirectory() ? FileUtil.deleteDirectory(tempFile.getAbsolutePath()) : FileUtil.deleteFile(tempFile.getAbsolutePath()));
            if (!copyFileToDirectory || !deleteFile) {
                errorMsg.add(SystemToolkit.getPluginMessage("B0107", new Object[]{tempFile.getName(), targerFolder.getName()}));
            }
        }
        return true;
    }

    /**
     * 验证excel合法性
     *
     * @param userFileList    用户excel文件
     * @param defaulColumnMap 默认列名+编号
     */
    public List<File> verifyExcel(List<File> userFileList, HashMap<String, String> defaulColumnMap) {
        // Returns only the files that pass; an empty file list or an empty column map gives an
        // empty list, so no file is accepted without rules to check it against.
        List<File> ableFileList = new ArrayList<File>();
        if (CommonUtil.isEmpty(userFileList)) {
            return ableFileList;
        }
        if (defaulColumnMap == null || defaulColumnMap.isEmpty()) {
            return ableFileList;
        }
        // Each entry of defaulColumnMap maps a column number (as a string) to the header text
        // expected there, and a file is kept only when every entry matches. Example: with
        // {"0"="A", "2"="C"}, the header [A, B, C] passes, while [A, C] fails because index 2 is
        // not below its size of 2.
        for (int i = 0; i < userFileList.size(); i++) {
            File tempFile = userFileList.get(i);
            // Reset for each file and set true only when an entry matches; because the loop stops
            // at the first mismatch, a file is added only if the last checked entry, and so every
            // entry, matched.
            boolean isSave = false;
            // Row 0 is read as the header row of each file.
            List<Object> keys = readTileList(0, tempFile);
            if (keys != null && !keys.isEmpty()) {
                for (Map.Entry<String, String> e : defaulColumnMap.entrySet()) {
                    String defaultColunmIndex = e.getKey();
                    String defaultColunmName = e.getValue();
                    // Checks the expected name is somewhere in the header and the index is inside
                    // it before keys.get, which would otherwise throw IndexOutOfBoundsException.
                    if (!keys.contains(defaultColunmName) || CommonUtil.toInt(defaultColunmIndex) >= keys.size()) {
                        isSave = false;
                        break;
                    }
                    String colunmName = String.valueOf(keys.get(CommonUtil.toInt(defaultColunmIndex)));
                    if (defaultColunmName.equals(colunmName)) {
                        isSave = true;
                        continue;
                    }
                    isSave = false;
                    break;
                }
                if (isSave) {
                    ableFileList.add(tempFile);
                }
            } else {
                // Files with no readable header are logged here and left out of the result.
                logger.error(tempFile + "文件名");
            }
        }
        return ableFileList;
    }

    /**
     * 获取用户列名与顺丰编号对应关系
     *
     * @param userColumnName
     * @return
     */
    public HashMap<String, String> getUserColumnNameAndIndex(String userColumnName) {
        // Parses "x#y@x#y" into a map of x to y; an empty input gives an empty map. Example:
        // "A#0@B#1" gives {A=0, B=1}.
        HashMap<String, String> columnMap = new HashMap<String, String>();
        if (CommonUtil.isEmpty(userColumnName)) {
            return columnMap;
        }
        String[] columnNames = userColumnName.split(divideColumnName);
        if (columnNames == null) {
            return columnMap;
        }
        for (int i = 0; i < columnNames.length; i++) {
            String pair = columnNames[i];
            if (pair == null) {
                logger.error("读取转换excel文件的列名称数据配置错误：" + pair);
                continue;
            }
            // Pairs that do not split into exactly two parts are logged and skipped: "A", "A#0#1",
            // and "A#" (split drops the empty trailing part, so it gives ["A"]) are all dropped.
            String[] parts = pair.split(divideColumnIndex);
            if (parts == null || parts.length != 2) {
                logger.warn("读取转换excel文件:列名关系未在当前模板中配置：" + pair);
                continue;
            }
            // A later pair with the same first part replaces the earlier one.
            columnMap.put(parts[0], parts[1]);
        }
        return columnMap;
    }

    /**
     * 根据映射关系返回列数据
     *
     * @param columnMap
     * @param relationMap
     * @param items
     * @param sfKey
     * @return
     */
    private Object getColumnData(HashMap<String, String> columnMap, HashMap<String, ModelRelation> relationMap, Object[] items, String sfKey) {
        try {
            // relationMap is keyed by the field name passed as sfKey, for example "orderId". A
            // field with no relation gives null.
            ModelRelation modelRelation = relationMap.get(sfKey);
            if (modelRelation == null) {
                return null;
            }
            // The relation supplies the sheet column for this field, or a default value when the
            // sheet does not carry that field.
            Integer userFieldIndex = modelRelation.getUserFieldIndex();
            //用户excel不包含该字段
            if (userFieldIndex == null || userFieldIndex < 0) {
                return modelRelation.getDefaultField();
            }
            int fieldIndex = userFieldIndex;
            // Rows can be shorter than the header when their last cells are blank, so an index
            // past the row's end gives null rather than an exception.
            if (fieldIndex >= items.length) {
                return null;
            }
            return items[fieldIndex];
        } catch (Exception e) {
            // Any other error is logged with the field name and treated as a missing value (null).
            logger.error(e, "下标为" + sfKey + "数据转换失败。");
        }
        return null;
    }


    /**
     * 将excel数据转换为订单数据
     *
     * @param mcf
     * @param columnMap
     * @param importFromExcel
     * @return
     */
    public List<OrderCfgFx> switchDataToFx(ModelChangeFx mcf, HashMap<String, String> columnMap, List<Object[]> importFromExcel) {
        // Builds one order per row of importFromExcel, whose rows are expected to be data rows
        // only. Each field is looked up by name through getColumnData and relationMap.
        List<OrderCfgFx> readOrderList = new ArrayList<OrderCfgFx>();
        HashMap<String, ModelRelation> relationMap = mcf.getModelRelationsMap();
        // The single try covers the whole loop: an exception in any row ends conversion, orders
        // already built are returned, and that row and all later rows are lost.
        try {
            for (int i = 0; i < importFromExcel.size(); i++) {
                OrderCfgFx order = new OrderCfgFx();
                // A fresh random UUID gives every order its own id, even for identical rows.
                order.setId(UUID.randomUUID().toString());
                Object[] items = importFromExcel.get(i);
                // Row numbers are 1-based counts within importFromExcel: the first list element
                // gets "1".
                order.setRownum(CommonUtil.toString(i + 1));
                //设置客户号 - 即登录用户的号码
                order.setCustCode(UserContent.getInstance().getUser().getCustCode());
                // 订单号 模板导入时可能为空
                Object orderIdValue = getColumnData(columnMap, relationMap, items, "orderId");
                order.setOrderId(CommonUtil.toString(orderIdValue));
                //寄方默认公司
                if (mcf.isDefaultShipperProperty() == 1) {
                    AddressInfoFx shipperAddres = UserContent.getInstance().getShipperDefaultAddress();
                    if (shipperAddres != null) {
                        order.setJCompany(CommonUtil.toString(shipperAddres.getCompany()));
                        order.setJContact(CommonUtil.toString(shipperAddres.getPecitientName()));
                        order.setJTel(CommonUtil.toString(shipperAddres.getPhone()));
                        // The sender address is the province, city and street strings joined with
                        // no separator.
                        order.setJAddress(CommonUtil.toString(shipperAddres.getProvinceName() + shipperAddres.getCityName() + shipperAddres.getAddress()));
                    }
                }
                // 设置寄方公司
                Object jCompanyValue = getColumnData(columnMap, relationMap, items, "jCompany");
                if (CommonUtil.isNotEmpty(jCompanyValue)) {
                    order.setJCompany(CommonUtil.toString(jCompanyValue));
                }
                // 设置寄方联系人
                Object jContactValue = getColumnData(columnMap, relationMap, items, "jContact");
                if (CommonUtil.isNotEmpty(jContactValue)) {
                    order.setJContact(CommonUtil.toString(jContactValue));
                }
                // 设置寄方电话
                Object jTelValue = getColumnData(columnMap, relationMap, items, "jTel");
                if (CommonUtil.isNotEmpty(jTelValue)) {
                    order.setJTel(CommonUtil.toString(jTelValue));
                }
                Object jAddressValue = getColumnData(columnMap, relationMap, items, "jAddress");
                if (CommonUtil.isNotEmpty(jAddressValue)) {
                    order.setJAddress(CommonUtil.toString(jAddressValue));
                }
                //设置到件公司
                Object dCompanyValue = getColumnData(columnMap, relationMap, items, "dCompany");
                // Receiver fields are set whatever the sheet holds, so a missing column leaves
                // them as whatever CommonUtil.toString makes of null.
                order.setDCompany(CommonUtil.toString(dCompanyValue));
                //到件联系人
                Object dContactValue = getColumnData(columnMap, relationMap, items, "dContact");
                order.setDContact(CommonUtil.toString(dContactValue));
                //设置到件电话
                Object dTelValue = getColumnData(columnMap, relationMap, items, "dTel");
                order.setDTel(CommonUtil.toString(dTelValue));
                //设置到件手机
                Object dMobileValue = getColumnData(columnMap, relationMap, items, "dMobile");
                order.setDMobile(CommonUtil.toString(dMobileValue));
                //设置到件详细地址
                Object dAddressValue = getColumnData(columnMap, relationMap, items, "dAddress");
                order.setDAddress(CommonUtil.toString(dAddressValue));

                //设置付款方式
                Object payMethodValue = getColumnData(columnMap, relationMap, items, "payMethod");
                // payMethod and thirdPayCustCode are set here, before the cash-on-delivery block,
                // which reads both from the order to choose the card number.
                order.setPayMethod(MarkedConstant.getInstance().putPaymentTypeCode(payMethodValue));
                //设置第三方卡号
                Object thirdPayCustCodeValue = getColumnData(columnMap, relationMap, items, "thirdPayCustCode");
                order.setThirdPayCustCode(CommonUtil.toString(thirdPayCustCodeValue));
                //设置物品
                Object cargoValue = getColumnData(columnMap, relationMap, items, "cargo");
                order.setCargo(CommonUtil.toString(cargoValue));
                //设置货物数量
                Object cargoCountValue = getColumnData(columnMap, relationMap, items, "cargoCount");
                order.setCargoCount(CommonUtil.toString(cargoCountValue));
                //设置包裹数量
                Object parcelQuantityValue = getColumnData(columnMap, relationMap, items, "parcelQuantity");
                Integer parcelQuantity = CommonUtil.toInt(parcelQuantityValue);
                // Only a negative result is replaced by 1, so -1 becomes 1 while 0 is kept as 0.
                order.setParcelQuantity(parcelQuantity < 0 ? 1 : parcelQuantity);
                //设置实际重量
                Object actualWeightValue = getColumnData(columnMap, relationMap, items, "actualWeight");
                order.setActualWeight(CommonUtil.toString(actualWeightValue));
                //设置计费重量
                Object chargeableWeightValue = getColumnData(columnMap, relationMap, items, "chargeableWeight");
                order.setChargeableWeight(CommonUtil.toString(chargeableWeightValue));
                //设置快件类型
                Object expressTypeValue = getColumnData(columnMap, relationMap, items, "expressType");
                order.setExpressType(FinalField.getExpressTypesByValue(expressTypeValue));
                //设置是否代收货款
                Object isCodValue = getColumnData(columnMap, relationMap, items, "isCod");
                // Flag columns are 1 only when the cell text is "y" in any case: "Y" gives 1,
                // while "yes", "n" or blank give 0. The same rule is used for every yes/no field
                // below.
                int isCod = "y".equals(CommonUtil.toString(isCodValue).toLowerCase()) ? 1 : 0;
                order.setIsCod(isCod);
                if (1 == isCod) {//设置代收货款金额
                    // The cash-on-delivery amount and card number are read only when isCod is 1;
                    // otherwise they keep whatever value OrderCfgFx starts with.
                    Object codFeeValue = getColumnData(columnMap, relationMap, items, "codFee");
                    order.setCodFee(CommonUtil.toString(codFeeValue));
                    //如果是第三方那么设置第三方卡号
                    if (OrderUtil.isThirdPay(order.getPayMethod())) {
                        order.setCodCardNo(order.getThirdPayCustCode());
                    } else {//自己的卡号
                        order.setCodCardNo(UserContent.getInstance().getUser().getCustCode());
                    }
                }
                //设置是否保价
                Object isInsureValue = getColumnData(columnMap, relationMap, items, "isInsure");
                int isInsure = "y".equals(CommonUtil.toString(isInsureValue).toLowerCase()) ? 1 : 0;
                order.setIsInsure(isInsure);
                if (isInsure == 1) {//设置保价金额
                    // The insured value is read only when isInsure is 1.
                    Object insureFeeValue = getColumnData(columnMap, relationMap, items, "insureFee");
                    order.setInsureFee(CommonUtil.toString(insureFeeValue));
                }
                //设置包装
                Object baggingValue = getColumnData(columnMap, relationMap, items, "bagging");
                order.setBagging(CommonUtil.toString(baggingValue));
                //设置其他费用
                Object otherFeeValue = getColumnData(columnMap, relationMap, items, "otherFee");
                order.setOtherFee(CommonUtil.toString(otherFeeValue));
                //设置是否上门取件
                Object isSelfPickUpValue = getColumnData(columnMap, relationMap, items, "isSelfPickUp");
                order.setIsSelfPickUp("y".equals(CommonUtil.toString(isSelfPickUpValue).toLowerCase()) ? 1 : 0);
                //设置是否退回签收单
                Object isReturnReceiptValue = getColumnData(columnMap, relationMap, items, "isReturnReceipt");
                order.setIsReturnReceipt("y".equals(CommonUtil.toString(isReturnReceiptValue).toLowerCase()) ? 1 : 0);
                //设置是否预约配送
                Object isTimingDeliveryValue = getColumnData(columnMap, relationMap, items, "isTimingDelivery");
                int isTimingDelivery = "y".equals(CommonUtil.toString(isTimingDeliveryValue).toLowerCase()) ? 1 : 0;
                order.setIsTimingDelivery(isTimingDelivery);
                // With timed delivery off, date and time are set to empty strings so no leftover
                // value from the sheet is kept.
                if (isTimingDelivery == 1) {//设置预约日期
                    Object deliveryDateValue = getColumnData(columnMap, relationMap, items, "deliveryDate");
                    order.setDeliveryDate(CommonUtil.toString(deliveryDateValue));
                    //设置预约时间
                    Object deliveryTimeValue = getColumnData(columnMap, relationMap, items, "deliveryTime");
                    order.setDeliveryTime(CommonUtil.toString(deliveryTimeValue));
                } else {
                    order.setDeliveryDate("");
                    order.setDeliveryTime("");
                }
                //设置操作员
                Object employeeValue = getColumnData(columnMap, relationMap, items, "employee");
                order.setEmployee(CommonUtil.toString(employeeValue));
                //设置寄方签名
                Object senderSignValue = getColumnData(columnMap, relationMap, items, "senderSign");
                order.setSenderSign(CommonUtil.toString(senderSignValue));
                //设置上门准备时间
                Object sendTimeCellValue = getColumnData(columnMap, relationMap, items, "sendTime");
                // Only the word "当天" becomes a date; see getSendTime.
                order.setSendTime(getSendTime(sendTimeCellValue));
                //设置是否短信通知
                Object isSendMSGValue = getColumnData(columnMap, relationMap, items, "isSendMSG");
                order.setIsSendMSG("y".equals(CommonUtil.toString(isSendMSGValue).toLowerCase()) ? 1 : 0);
                //设置寄方备注
                Object senderRemarkValue = getColumnData(columnMap, relationMap, items, "senderRemark");
                order.setSenderRemark(CommonUtil.toString(senderRemarkValue));
                Object custField1Value = getColumnData(columnMap, relationMap, items, "custField1");
                order.setCustField1(CommonUtil.toString(custField1Value));
                Object custField2Value = getColumnData(columnMap, relationMap, items, "custField2");
                order.setCustField2(CommonUtil.toString(custField2Value));
                Object custField3Value = getColumnData(columnMap, relationMap, items, "custField3");
                order.setCustField3(CommonUtil.toString(custField3Value));
                // 获取货物体积（长）
                Object cargoLengthValue = getColumnData(columnMap, relationMap, items, "cargoLength");
                order.setCargoLength(CommonUtil.toString(cargoLengthValue));
                // 获取货物体积（宽）
                Object cargoWidthValue = getColumnData(columnMap, relationMap, items, "cargoWidth");
                order.setCargoWidth(CommonUtil.toString(cargoWidthValue));
                // 获取货物体积（高）
                Object cargoHeightValue = getColumnData(columnMap, relationMap, items, "cargoHeight");
                order.setCargoHeight(CommonUtil.toString(cargoHeightValue));
                // 是否加急
                Object isUrgent = getColumnData(columnMap, relationMap, items, "isUrgent");
                order.setIsUrgent("y".equals(CommonUtil.toString(isUrgent).toLowerCase()) ? 1 : 0);
                // 是否电子验收
                Object isEleAcceptance = getColumnData(columnMap, relationMap, items, "isEleAcceptance");
                order.setIsEleAcceptance("y".equals(CommonUtil.toString(isEleAcceptance).toLowerCase()) ? 1 : 0);
                // 是否保单
                Object isPolicy = getColumnData(columnMap, relationMap, items, "isPolicy");
                order.setIsPolicy("y".equals(CommonUtil.toString(isPolicy).toLowerCase()) ? 1 : 0);
                // 是否生鲜
                Object isFresh = getColumnData(columnMap, relationMap, items, "isFresh");
                order.setIsFresh("y".equals(CommonUtil.toString(isFresh).toLowerCase()) ? 1 : 0);
                // 是否易碎
                Object isFragile = getColumnData(columnMap, relationMap, items, "isFragile");
                order.setIsFragile("y".equals(CommonUtil.toString(isFragile).toLowerCase()) ? 1 : 0);
                // 是否照片核实
                Object isPhotoVerification = getColumnData(columnMap, relationMap, items, "isPhotoVerification");
                order.setIsPhotoVerification("y".equals(CommonUtil.toString(isPhotoVerification).toLowerCase()) ? 1 : 0);
                // The order is added only after every field is set, so an exception inside a row
                // never leaves a partly built order in the list.
                readOrderList.add(order);
            }
        } catch (Exception e) {
            logger.error(e);
        }
        return readOrderList;
    }

    /**
     * 获取寄件时间
     *
     * @param sendTimeCellValue
     * @return
     */
    private String getSendTime(Object sendTimeCellValue) {
        // Returns today's date formatted as "MM月dd日" (for example month 3, day 5 gives "03月05日")
        // only when the cell equals "当天" exactly; any other value, including null or a written
        // time, gives null.
        String sendTime = null;
        String todaySign = "当天";
        if (todaySign.equals(sendTimeCellValue)) {
            sendTime = new SimpleDateFormat("MM月dd日").format(new Date());
        }
        return sendTime;
    }


}

/*
 * Builds .xls workbooks with Apache POI from lists of beans, Object arrays or string-keyed maps,
 * and writes them to a caller's stream, to an HTTP response, or to a zip of several split files;
 * it also opens an uploaded workbook and returns one sheet. The bean-based exports read, by
 * reflection, each declared field that carries ExcelCell, and use its title, width, isDate, order
 * and fontColor values to lay out the columns. Every export creates its own workbook and cell
 * styles, and puts a serial-number column at column 0 ahead of the data columns. The downloadExcel
 * overloads set the response headers first and then hand the response stream to one of the export
 * methods. The logger is the only shared state; most exports log an IOException from the final
 * write instead of rethrowing it.
 */
package com.ralvalor.log.util.excel;

import com.ralvalor.log.bean.ExcelCellBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stateless holder of static methods; no method keeps data between calls, so each export is
 * independent of the others.
 */
public class ExcelUtil {

	/**
	 * Receives the write, zip and validation errors that the methods below log.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ExcelUtil.class);
	
	/**
	 * 通过ExcelCell注解导出Excel.
	 * 
	 * @param output 输出流
	 * @param sheetName sheet页的名称
	 * @param listData 要导出的集合
	 * @throws Exception
	 */
	public static void exportExcelDependOnExcelCellAnnotation(OutputStream output, String sheetName, List<?> listData)
			throws Exception {
		// Plain annotated export: headers in row 0 and one row per element from row 1. listData
		// must be non-empty, because the header fields come from listData.get(0); an empty list
		// throws before anything is written.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);

		// The helper is used only to register the date-time format for the date style.
		CreationHelper createHelper = wb.getCreationHelper();

		// Row 0 is the header row; at 30 points it is taller than the 20-point data rows.
		HSSFRow row = sheet.createRow(0);
		row.setHeightInPoints(30);// 设置行高

		// 设置样式(居中、单元格边框)
		CellStyle cellStyle = wb.createCellStyle();
		// Three styles are built once and shared by all cells of this workbook: plain bordered,
		// bordered with a date format, and grey-filled header.
		cellStyle.setAlignment(HorizontalAlignment.CENTER);
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setBorderBottom(BorderStyle.THIN);
		cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderLeft(BorderStyle.THIN);
		cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

		// 设置样式(date)
		CellStyle cellStyleWithDate = wb.createCellStyle();
		cellStyleWithDate.setAlignment(HorizontalAlignment.CENTER);
		cellStyleWithDate.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleWithDate.setBorderBottom(BorderStyle.THIN);
		cellStyleWithDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderLeft(BorderStyle.THIN);
		cellStyleWithDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderRight(BorderStyle.THIN);
		cellStyleWithDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderTop(BorderStyle.THIN);
		cellStyleWithDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
		// The format applies only when the cell holds a numeric date value; in Excel codes, mm
		// after yyyy means month and mm after hh means minutes.
		cellStyleWithDate.setDataFormat(createHelper.createDataFormat().getFormat("yyyy/mm/dd hh:mm:ss"));

		/*
		 * 设置表头样式(居中、单元格边框、前景色为灰色)
		 */
		CellStyle cellStyleHead = wb.createCellStyle();
		cellStyleHead.setAlignment(HorizontalAlignment.CENTER);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleHead.setBorderBottom(BorderStyle.THIN);
		cellStyleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderLeft(BorderStyle.THIN);
		cellStyleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderRight(BorderStyle.THIN);
		cellStyleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderTop(BorderStyle.THIN);
		cellStyleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
		// The grey colour appears only because the fill pattern on the next line is
		// SOLID_FOREGROUND; without a pattern the foreground colour is not drawn.
		cellStyleHead.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cellStyleHead.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		// 通过反射获得所有字段
		Field[] fields = listData.get(0).getClass().getDeclaredFields();

		// x is the next free header column; after the loop it equals the total column count,
		// serial column included.
		int x = 0;

		HSSFCell cell = row.createCell(x);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("序号");// 单元格内容
		// POI column widths are in 1/256 of a character width, so 256 * 10 = 2560 units gives
		// about ten characters.
		sheet.setColumnWidth(x, 256 * 10);// 设置列宽

		x++;
		// Only fields declared on the element's own class are read, not inherited ones; a field
		// without ExcelCell takes no column.
		for (Field field : fields) {
			ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
			if (null != excelCell) {
				HSSFCell cellHead = row.createCell(x);
				cellHead.setCellStyle(cellStyleHead);
				cellHead.setCellValue(excelCell.title());
				// Example: width 20 gives 256 * 20 = 5120 units, about twenty characters.
				sheet.setColumnWidth(x, 256 * excelCell.width());// 设置列宽
				x++;
			}
		}

		// Element i goes to row 1 + i with serial number i + 1, so the first element shows 1 in
		// row 1.
		for (int i = 0; i < listData.size(); i++) {
			row = sheet.createRow(1 + i);
			row.setHeightInPoints(20);
			Object object = listData.get(i);

			HSSFCell xh = row.createCell(0);
			xh.setCellStyle(cellStyle);
			xh.setCellValue(i + 1);

			int n = 1;
			// Each row walks its own element's class, so the data lines up under the headers only
			// when every element has the same annotated fields in the same order as the first
			// element.
			for (Field field : object.getClass().getDeclaredFields()) {
				ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
				if (null != excelCell) {
					// Access is opened so that private fields can be read, and it is closed again
					// after the cell is filled.
					field.setAccessible(true);
					HSSFCell data = row.createCell(n);
					// Date columns expect a field whose toString parses as a long count of epoch
					// milliseconds; any other text makes Long.parseLong throw
					// NumberFormatException, which ends the export.
					if (excelCell.isDate()) {
						if (null != field.get(object)) {
							// Example: a Long field holding 0 parses to 0 and becomes the epoch
							// instant, shown with the date format.
							Date date = new Date(Long.parseLong(field.get(object).toString()));
							data.setCellValue(date);
							data.setCellStyle(cellStyleWithDate);
						} else {
							// A null date still gets the date style, so the empty cell keeps the
							// same borders as its filled neighbours.
							data.setCellValue("");
							data.setCellStyle(cellStyleWithDate);
						}
					} else {
						// toString is called only on non-null values; a null leaves the new cell
						// blank but still bordered.
						if (field.get(object) != null) {
							data.setCellValue(field.get(object).toString());
						}
						data.setCellStyle(cellStyle);
					}
					field.setAccessible(false);
					n++;
				}
			}
		}

		try {
			// The workbook is written in one piece after every row is built. An IOException is
			// logged and swallowed, so the caller cannot tell a failed write from a good one, and
			// output stays open for the caller to close.
			output.flush();
			wb.write(output);
		} catch (IOException e) {
			logger.error("导入Excel异常：", e);
		}

	}

	/**
	 * 通过ExcelCell注解导出带标题Excel
	 * 
	 * @param output 输出流
	 * @param sheetName sheet页的名称
	 * @param title 标题,若为null，则表格为无标题
	 * @param listData 要导出的集合
	 * 
	 * @throws Exception
	 */
	public static void exportExcelDependOnExcelCellAnnotation(OutputStream output, String sheetName, String title, List<?> listData)
			throws Exception {
		// Titled variant: row 0 is a merged title across all columns, row 1 holds the headers and
		// data starts at row 2. listData must be non-empty for the same reason as in the untitled
		// export.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);

		CreationHelper createHelper = wb.getCreationHelper();

		// 设置样式(居中、单元格边框)
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setBorderBottom(BorderStyle.THIN);
		cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderLeft(BorderStyle.THIN);
		cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

		// 设置样式(date)
		CellStyle cellStyleWithDate = wb.createCellStyle();
		cellStyleWithDate.setAlignment(HorizontalAlignment.CENTER);
		cellStyleWithDate.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleWithDate.setBorderBottom(BorderStyle.THIN);
		cellStyleWithDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderLeft(BorderStyle.THIN);
		cellStyleWithDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderRight(BorderStyle.THIN);
		cellStyleWithDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderTop(BorderStyle.THIN);
		cellStyleWithDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setDataFormat(createHelper.createDataFormat().getFormat("yyyy/mm/dd hh:mm:ss"));

		/*
		 * 设置表头样式(居中、单元格边框、前景色为灰色)
		 */
		CellStyle cellStyleHead = wb.createCellStyle();
		cellStyleHead.setAlignment(HorizontalAlignment.CENTER);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleHead.setBorderBottom(BorderStyle.THIN);
		cellStyleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderLeft(BorderStyle.THIN);
		cellStyleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderRight(BorderStyle.THIN);
		cellStyleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderTop(BorderStyle.THIN);
		cellStyleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cellStyleHead.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		// The title style has borders and a 13-point font but no fill, unlike the grey header
		// style.
		CellStyle cellStyleTitle = wb.createCellStyle();
		cellStyleTitle.setAlignment(HorizontalAlignment.CENTER);
		cellStyleTitle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleTitle.setBorderBottom(BorderStyle.THIN);
		cellStyleTitle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleTitle.setBorderLeft(BorderStyle.THIN);
		cellStyleTitle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleTitle.setBorderRight(BorderStyle.THIN);
		cellStyleTitle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleTitle.setBorderTop(BorderStyle.THIN);
		cellStyleTitle.setTopBorderColor(IndexedColors.BLACK.getIndex());
		Font font = wb.createFont();
		font.setFontHeightInPoints((short) 13);
		cellStyleTitle.setFont(font);
		
		// Row 0 is reserved here, but its title cell is written only after the header loop, once x
		// holds the column count that the merge needs.
		HSSFRow row = sheet.createRow(0);
		
		row = sheet.createRow(1);
		row.setHeightInPoints(30);// 设置行高

		int x = 0;

		HSSFCell cell = row.createCell(0);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("序号");// 单元格内容
		// The serial column is ten characters wide, and x moves on to column 1 for the first
		// annotated field.
		sheet.setColumnWidth(x, 256 * 10);// 设置列宽
		x++;

		// 通过反射获得所有字段
		Field[] fields = listData.get(0).getClass().getDeclaredFields();

		// One header per annotated field, in the order of the first element's declared fields.
		for (Field field : fields) {
			ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
			if (null != excelCell) {
				HSSFCell cellHead = row.createCell(x);
				cellHead.setCellStyle(cellStyleHead);
				cellHead.setCellValue(excelCell.title());
				sheet.setColumnWidth(x, 256 * excelCell.width());// 设置列宽
				x++;
			}
		}

		//添加大标题
		row = sheet.createRow(0);
		// A null title is stored as a blank cell, which leaves the merged title row empty.
		row.setHeightInPoints(30);
		HSSFCell titleCell = row.createCell(0);
		titleCell.setCellValue(title);
		titleCell.setCellStyle(cellStyleTitle);

		// Example: with three annotated fields x ends at 4, so the merge covers columns 0 to 3 of
		// row 0.
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, x - 1));
		
		for (int i = 0; i < listData.size(); i++) {
			// Data rows start at row 2 because rows 0 and 1 hold the title and the headers; the
			// serial number is still i + 1.
			row = sheet.createRow(2 + i);
			row.setHeightInPoints(20);
			Object object = listData.get(i);

			HSSFCell xh = row.createCell(0);
			xh.setCellStyle(cellStyle);
			xh.setCellValue(i + 1);

			int n = 1;
			for (Field field : object.getClass().getDeclaredFields()) {
				ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
				if (null != excelCell) {
					field.setAccessible(true);
					HSSFCell data = row.createCell(n);
					if (excelCell.isDate()) {
						if (null != field.get(object)) {
							Date date = new Date(Long.parseLong(field.get(object).toString()));
							data.setCellValue(date);
							data.setCellStyle(cellStyleWithDate);
						} else {
							data.setCellValue("");
							data.setCellStyle(cellStyleWithDate);
						}
					} else {
						if (field.get(object) != null) {
							data.setCellValue(field.get(object).toString());
						}
						data.setCellStyle(cellStyle);
					}
					field.setAccessible(false);
					n++;
				}
			}
		}

		try {
			output.flush();
			wb.write(output);
		} catch (IOException e) {
			logger.error("导入Excel异常：", e);
		}

	}
	
	/**
	 * 通过ExcelCell注解导出带标题Excel，<br/>
	 * 该方法一般用于导出Excel中标题为自写的，内容根据字段来的
	 * 
	 * @param output 输出流
	 * @param sheetName sheet页的名称
	 * @param title 标题,若为null，则表格为无标题
	 * @param listData 要导出的集合
	 * @param listTitle 标题集合,顺序必须按着列集合的字段顺序
	 * 
	 * @throws Exception
	 */
	public static  void exportExcelAsTitleDependOnExcelCellAnnotation(OutputStream output, String sheetName, String title, List<?> listData, List<String> listTitle)
			throws Exception {
		// Same layout as the titled export, but header texts come from listTitle instead of each
		// field's title; widths still come from the annotations.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);

		CreationHelper createHelper = wb.getCreationHelper();

		// 设置样式(居中、单元格边框)
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setBorderBottom(BorderStyle.THIN);
		cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderLeft(BorderStyle.THIN);
		cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

		// 设置样式(date)
		CellStyle cellStyleWithDate = wb.createCellStyle();
		cellStyleWithDate.setAlignment(HorizontalAlignment.CENTER);
		cellStyleWithDate.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleWithDate.setBorderBottom(BorderStyle.THIN);
		cellStyleWithDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderLeft(BorderStyle.THIN);
		cellStyleWithDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderRight(BorderStyle.THIN);
		cellStyleWithDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderTop(BorderStyle.THIN);
		cellStyleWithDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setDataFormat(createHelper.createDataFormat().getFormat("yyyy/mm/dd hh:mm:ss"));

		
		/*
		 * 设置表头样式(居中、单元格边框、前景色为灰色)
		 */
		CellStyle cellStyleHead = wb.createCellStyle();
		cellStyleHead.setAlignment(HorizontalAlignment.CENTER);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleHead.setBorderBottom(BorderStyle.THIN);
		cellStyleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderLeft(BorderStyle.THIN);
		cellStyleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderRight(BorderStyle.THIN);
		cellStyleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderTop(BorderStyle.THIN);
		cellStyleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cellStyleHead.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		CellStyle cellStyleTitle = wb.createCellStyle();
		cellStyleTitle.setAlignment(HorizontalAlignment.CENTER);
		cellStyleTitle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleTitle.setBorderBottom(BorderStyle.THIN);
		cellStyleTitle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleTitle.setBorderLeft(BorderStyle.THIN);
		cellStyleTitle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleTitle.setBorderRight(BorderStyle.THIN);
		cellStyleTitle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleTitle.setBorderTop(BorderStyle.THIN);
		cellStyleTitle.setTopBorderColor(IndexedColors.BLACK.getIndex());
		Font font = wb.createFont();
		font.setFontHeightInPoints((short) 13);
		cellStyleTitle.setFont(font);
		
		HSSFRow row = sheet.createRow(0);
		
		row = sheet.createRow(1);
		row.setHeightInPoints(30);// 设置行高

		int x = 0;

		HSSFCell cell = row.createCell(0);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("序号");// 单元格内容
		sheet.setColumnWidth(x, 256 * 10);// 设置列宽

		x++;

		// 通过反射获得所有字段
		Field[] fields = listData.get(0).getClass().getDeclaredFields();

		// j counts annotated fields seen so far and picks their header text from listTitle by
		// position.
		int j=0;
		for (Field field : fields) {
			ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
			if (null != excelCell) {
				HSSFCell cellHead = row.createCell(x);
				cellHead.setCellStyle(cellStyleHead);
				// Example: with three annotated fields, listTitle entries 0, 1 and 2 label columns
				// 1, 2 and 3; a shorter list throws IndexOutOfBoundsException and extra entries
				// are ignored.
				cellHead.setCellValue(listTitle.get(j));
				j++;
				sheet.setColumnWidth(x, 256 * excelCell.width());// 设置列宽
				x++;
			}
		}
		
		//添加大标题
		row = sheet.createRow(0);
		row.setHeightInPoints(30);
		HSSFCell titleCell = row.createCell(0);
		titleCell.setCellValue(title);
		titleCell.setCellStyle(cellStyleTitle);

		// The merge spans the serial column plus one column per annotated field, as in the other
		// titled export.
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, x - 1));

		// 每种非黑色字体颜色只建一个样式，各单元格共用
		Map<Short, CellStyle> fontColorCellStyles = new HashMap<Short, CellStyle>();
		// The colour-to-style map is created once per export, outside the row loop, so styles made
		// for one row are reused in every later row.
		for (int i = 0; i < listData.size(); i++) {
			row = sheet.createRow(2 + i);
			row.setHeightInPoints(20);
			Object object = listData.get(i);

			HSSFCell xh = row.createCell(0);
			xh.setCellStyle(cellStyle);
			xh.setCellValue(i + 1);

			int n = 1;
			for (Field field : object.getClass().getDeclaredFields()) {
				ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
				if (null != excelCell) {
					field.setAccessible(true);
					HSSFCell data = row.createCell(n);
					if (excelCell.isDate()) {
						if (null != field.get(object)) {
							Date date = new Date(Long.parseLong(field.get(object).toString()));
							data.setCellValue(date);
							data.setCellStyle(cellStyleWithDate);
						} else {
							data.setCellValue("");
							data.setCellStyle(cellStyleWithDate);
						}
					} else {
						if (field.get(object) != null) {
							data.setCellValue(field.get(object).toString());
						}
						// 非黑色字体时单独创建带字体颜色的样式
						CellStyle errorInfoCellStyle = fontColorCellStyles.get(excelCell.fontColor());
						// The lookup comes before the test so the code can tell apart black text,
						// the first cell of a new colour, and later cells of that colour.
						// fontColor is applied only on this non-date branch; date cells always use
						// the date style.
						if(IndexedColors.BLACK.index!=excelCell.fontColor()
								&& null == errorInfoCellStyle){
							// The first cell of each non-black colour adds one style and one font to
							// the workbook; later cells of that colour reuse them, as an .xls workbook
							// allows at most 4000 cell styles.
							errorInfoCellStyle = wb.createCellStyle();
							errorInfoCellStyle.setAlignment(HorizontalAlignment.CENTER);
							errorInfoCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
							errorInfoCellStyle.setBorderBottom(BorderStyle.THIN);
							errorInfoCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
							errorInfoCellStyle.setBorderLeft(BorderStyle.THIN);
							errorInfoCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
							errorInfoCellStyle.setBorderRight(BorderStyle.THIN);
							errorInfoCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
							errorInfoCellStyle.setBorderTop(BorderStyle.THIN);
							errorInfoCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
							// The new font sets only a colour, so size and face stay at the
							// workbook defaults.
							HSSFFont colorFont = wb.createFont();
							colorFont.setColor(excelCell.fontColor());
							errorInfoCellStyle.setFont(colorFont);
							// Caching the style under its colour index is what makes the else
							// branch reuse it for every later cell of the same colour.
							fontColorCellStyles.put(excelCell.fontColor(), errorInfoCellStyle);
							data.setCellStyle(errorInfoCellStyle);
						
						}else{
							// Black cells have no entry in the map, so they keep cellStyle.
							data.setCellStyle(null != errorInfoCellStyle ? errorInfoCellStyle : cellStyle);
						}
						
						
						
					}
					field.setAccessible(false);
					n++;
				}
			}
		}

		try {
			output.flush();
			wb.write(output);
		} catch (IOException e) {
			logger.error("导入Excel异常：", e);
		}

	}

	/**
	 * 通过ExcelCell注解导出Excel，表头按ExcelCell的order字段排序
	 * 
	 * @param output
	 * @param sheetName
	 * @param listData
	 * @param clazz
	 * @throws Exception
	 */
	public static void exportExcelDependOnExcelCellAnnotation(OutputStream output, String sheetName, List<?> listData, Class<?> clazz)
			throws Exception {
		// Row 0 holds the headers and data starts at row 1. The header and data column order comes
		// from sorting the annotations by order.
		HSSFWorkbook wb = new HSSFWorkbook();
		// The sheet and its styles are built exactly as in the untitled annotated export.
		HSSFSheet sheet = wb.createSheet(sheetName);

		CreationHelper createHelper = wb.getCreationHelper();

		HSSFRow row = sheet.createRow(0);
		row.setHeightInPoints(30);// 设置行高

		// 设置样式(居中、单元格边框)
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setBorderBottom(BorderStyle.THIN);
		cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderLeft(BorderStyle.THIN);
		cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

		// 设置样式(date)
		CellStyle cellStyleWithDate = wb.createCellStyle();
		cellStyleWithDate.setAlignment(HorizontalAlignment.CENTER);
		cellStyleWithDate.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleWithDate.setBorderBottom(BorderStyle.THIN);
		cellStyleWithDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderLeft(BorderStyle.THIN);
		cellStyleWithDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderRight(BorderStyle.THIN);
		cellStyleWithDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderTop(BorderStyle.THIN);
		cellStyleWithDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setDataFormat(createHelper.createDataFormat().getFormat("yyyy/mm/dd hh:mm:ss"));

		/*
		 * 设置表头样式(居中、单元格边框、前景色为灰色)
		 */
		CellStyle cellStyleHead = wb.createCellStyle();
		cellStyleHead.setAlignment(HorizontalAlignment.CENTER);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleHead.setBorderBottom(BorderStyle.THIN);
		cellStyleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderLeft(BorderStyle.THIN);
		cellStyleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderRight(BorderStyle.THIN);
		cellStyleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderTop(BorderStyle.THIN);
		cellStyleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cellStyleHead.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		// 通过反射获得所有字段
		Field[] fields = clazz.getDeclaredFields();

		// Columns come from clazz, so listData may be empty here, unlike the exports that read
		// listData.get(0).
		int x = 0;

		HSSFCell cell = row.createCell(x);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("序号");// 单元格内容
		sheet.setColumnWidth(x, 256 * 10);// 设置列宽

		x++;
		// Headers come from clazz, not from the list, so an empty list still yields a header-only
		// sheet. Stream.sorted is stable on an ordered stream, so fields with equal order keep their
		// getDeclaredFields order.
		// 将注解字段按order字段进行排序，表头与数据列都按此顺序
		List<Field> cellFields = Arrays.stream(fields).filter(field -> null != field.getAnnotation(ExcelCell.class))
				.sorted(Comparator.comparing(field -> field.getAnnotation(ExcelCell.class).order()))
				.collect(Collectors.toList());
		// Example: annotated fields with order 3, 1 and 2 give headers in the order 1, 2, 3, in
		// columns 1, 2 and 3.
		List<ExcelCellBean> cellList = new ArrayList<ExcelCellBean>();
		for (Field field : cellFields) {
			ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
			// Each bean holds the order, title and width of one sorted field, and the header loop
			// below reads its title and width.
			cellList.add(new ExcelCellBean(excelCell.order(), excelCell.title(), excelCell.width()));
		}

		// 生成所有字段
		for (ExcelCellBean cellBean : cellList) {
			HSSFCell cellHead = row.createCell(x);
			cellHead.setCellStyle(cellStyleHead);
			cellHead.setCellValue(cellBean.getTitle());
			sheet.setColumnWidth(x, 256 * cellBean.getWidth());// 设置列宽
			x++;
		}

		for (int i = 0; i < listData.size(); i++) {
			row = sheet.createRow(1 + i);
			row.setHeightInPoints(20);
			Object object = listData.get(i);

			HSSFCell xh = row.createCell(0);
			xh.setCellStyle(cellStyle);
			xh.setCellValue(i + 1);

			int n = 1;
			// Data cells walk the same sorted cellFields list, so each value lands under its own
			// header whatever the declared field order is.
			for (Field field : cellFields) {
				ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
				if (null != excelCell) {
					// Every element must be an instance of clazz or of a subclass; otherwise
					// field.get throws IllegalArgumentException.
					field.setAccessible(true);
					HSSFCell data = row.createCell(n);
					if (excelCell.isDate()) {
						if (null != field.get(object)) {
							Date date = new Date(Long.parseLong(field.get(object).toString()));
							data.setCellValue(date);
							data.setCellStyle(cellStyleWithDate);
						} else {
							data.setCellValue("");
							data.setCellStyle(cellStyleWithDate);
						}
					} else {
						if (field.get(object) != null) {
							data.setCellValue(field.get(object).toString());
						}
						data.setCellStyle(cellStyle);
					}
					field.setAccessible(false);
					n++;
				}
			}
		}

		try {
			output.flush();
			wb.write(output);
		} catch (IOException e) {
			logger.error("导入Excel异常：", e);
		}

	}

	/**
	 * 通过ExcelCell注解导出Excel和Zip文件下载.
	 * 
	 * @param output 输出流
	 * @param length 每多少条生成一个excel
	 * @param sheetName sheet页的名称
	 * @param listData 要导出的集合
	 * @throws Exception
	 */
	public static void exportExcelAndZipDependOnExcelCellAnnotation(OutputStream output, int length,
			String sheetName, List<?> listData) throws Exception {
		// 通过反射获得所有字段
		Field[] fields = listData.get(0).getClass().getDeclaredFields();
		// 子excel文件名集合
		List<String> fileNames = new ArrayList<String>();
		// This method splits listData into files of at most length rows each. Each file is written
		// as data_<first>-<last>.xls in a temporary directory of this call's own, and all are
		// zipped into temp.zip in the same directory. The zip is copied to output, and then every
		// file and the directory are deleted.
		// listData must be non-empty because the fields come from its first element.
		File dir = Files.createTempDirectory("excel").toFile();
		// The zip is built inside the same per-call directory as the part files, so one directory
		// holds everything to clean up.
		File zip = new File(dir, "temp.zip");

		// 计算多少个excel
		int fileCount = (listData.size() + length - 1) / length;

		// fileCount is a rounded-up division: 25 rows with length 10 give (25 + 9) / 10 = 3 files.
		// length must be positive; 0 makes that division throw ArithmeticException.
		for (int j = 0; j < fileCount; j++) {
			// Each part file gets a fresh workbook and fresh styles; nothing is carried between
			// parts.
			HSSFWorkbook wb = new HSSFWorkbook();

			CreationHelper createHelper = wb.getCreationHelper();

			// 设置样式(居中、单元格边框)
			CellStyle cellStyle = wb.createCellStyle();
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
			cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
			cellStyle.setBorderBottom(BorderStyle.THIN);
			cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			cellStyle.setBorderLeft(BorderStyle.THIN);
			cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			cellStyle.setBorderRight(BorderStyle.THIN);
			cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
			cellStyle.setBorderTop(BorderStyle.THIN);
			cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

			// 设置样式(date)
			CellStyle cellStyleWithDate = wb.createCellStyle();
			cellStyleWithDate.setAlignment(HorizontalAlignment.CENTER);
			cellStyleWithDate.setVerticalAlignment(VerticalAlignment.CENTER);
			cellStyleWithDate.setBorderBottom(BorderStyle.THIN);
			cellStyleWithDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			cellStyleWithDate.setBorderLeft(BorderStyle.THIN);
			cellStyleWithDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			cellStyleWithDate.setBorderRight(BorderStyle.THIN);
			cellStyleWithDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
			cellStyleWithDate.setBorderTop(BorderStyle.THIN);
			cellStyleWithDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
			cellStyleWithDate.setDataFormat(createHelper.createDataFormat().getFormat("yyyy/mm/dd hh:mm:ss"));

			/*
			 * 设置表头样式(居中、单元格边框、前景色为灰色)
			 */
			CellStyle cellStyleHead = wb.createCellStyle();
			cellStyleHead.setAlignment(HorizontalAlignment.CENTER);
			cellStyleHead.setVerticalAlignment(VerticalAlignment.CENTER);
			cellStyleHead.setBorderBottom(BorderStyle.THIN);
			cellStyleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			cellStyleHead.setBorderLeft(BorderStyle.THIN);
			cellStyleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			cellStyleHead.setBorderRight(BorderStyle.THIN);
			cellStyleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
			cellStyleHead.setBorderTop(BorderStyle.THIN);
			cellStyleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
			cellStyleHead.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			cellStyleHead.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			// The sheet name is sheetName followed by the first and last row numbers of the part.
			// Example: 25 rows, length 10, j = 2: the first number is 21; the remaining count 25 -
			// 20 + 1 = 6 is not above 11, so the last number is the list size, 25.
			HSSFSheet sheet = wb.createSheet(sheetName + (length * j + 1) + "-"
					+ ((listData.size() - j * length + 1) > (length + 1) ? (length * (j + 1)) : listData.size()));

			HSSFRow row = sheet.createRow(0);
			row.setHeightInPoints(30);// 设置行高

			int x = 0;

			HSSFCell cell = row.createCell(x);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("序号");// 单元格内容
			sheet.setColumnWidth(x, 256 * 10);// 设置列宽

			x++;

			// 子excel文件名字符串
			String file = new File(dir, "data_" + (length * j + 1) + "-"
					+ ((listData.size() - j * length + 1) > (length + 1) ? (length * (j + 1)) : listData.size())
					+ ".xls").getPath();
			// Example file names for 25 rows and length 10: data_1-10.xls, data_11-20.xls and
			// data_21-25.xls, added to fileNames in that order.
			fileNames.add(file);
			FileOutputStream fileOutput = null;
			// The file stream is opened before the sheet is filled and is written and closed only
			// after every row of this part exists.
			fileOutput = new FileOutputStream(file);
			for (Field field : fields) {
				ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
				if (null != excelCell) {
					HSSFCell cellHead = row.createCell(x);
					cellHead.setCellStyle(cellStyleHead);
					cellHead.setCellValue(excelCell.title());
					sheet.setColumnWidth(x, 256 * excelCell.width());// 设置列宽
					x++;
				}
			}
			// 一个excel填充的数据数量
			int min = (listData.size() - j * length + 1) > (length + 1) ? (length + 1)
					: (listData.size() - j * length + 1);
			// min is the part's row count plus one, so the loop runs i = 1 to min - 1. Example: 25
			// rows, length 10, j = 2: min = 6, giving rows 1 to 5 that hold list indexes 20 to 24.
			for (int i = 1; i < min; i++) {
				row = sheet.createRow(0 + i);
				row.setHeightInPoints(20);
				// length * j + i - 1 maps row i of part j back to its place in the full list.
				Object object = listData.get(length * j + i - 1);

				HSSFCell xh = row.createCell(0);
				xh.setCellStyle(cellStyle);
				// Serial numbers continue across parts: the first row of the third part shows 21,
				// not 1.
				xh.setCellValue((length * j + i));

				int n = 1;
				for (Field field : object.getClass().getDeclaredFields()) {
					ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
					if (null != excelCell) {
						field.setAccessible(true);
						HSSFCell data = row.createCell(n);
						if (excelCell.isDate()) {
							if (null != field.get(object)) {
								Date date = new Date(Long.parseLong(field.get(object).toString()));
								data.setCellValue(date);
								data.setCellStyle(cellStyleWithDate);
							} else {
								data.setCellValue("");
								data.setCellStyle(cellStyleWithDate);
							}
						} else {
							if (field.get(object) != null) {
								data.setCellValue(field.get(object).toString());
							}
							data.setCellStyle(cellStyle);
						}
						field.setAccessible(false);
						n++;
					}
				}
			}
			// Each part is written and closed before the next one starts, so every file is
			// complete before zipping.
			wb.write(fileOutput);
			fileOutput.flush();
			fileOutput.close();
		}

		// The names are turned back into File objects in the same order, which is the order of the
		// entries in the zip.
		File[] srcfile = new File[fileNames.size()];
		int n = fileNames.size();
		for (int i = 0; i < n; i++) {
			srcfile[i] = new File(fileNames.get(i));
		}
		// ZipFiles logs its own IOException instead of throwing it, so a failed zip shows up only
		// when the next line opens the file.
		ZipFiles(srcfile, zip);
		FileInputStream inStream = new FileInputStream(zip);
		// The zip bytes are copied to output in 4096-byte chunks; output is neither flushed nor
		// closed here.
		byte[] buf = new byte[4096];
		int readLength;
		while ((readLength = inStream.read(buf)) != -1) {
			output.write(buf, 0, readLength);
		}
		inStream.close();

		// The part files and the zip are deleted first, and the per-call directory last.
		for (int i = 0; i < n; i++) {
			FileUtils.forceDelete(new File(fileNames.get(i)));
		}
		// 删除生成地压缩包zip文件
		FileUtils.forceDelete(zip);
		FileUtils.forceDelete(dir);
	}

	/**
	 * 压缩文件
	 * 
	 * @param srcfile
	 * @param zipfile
	 */
	public static void ZipFiles(File[] srcfile, File zipfile) {
		// One 1024-byte buffer is reused for every source file.
		byte[] buf = new byte[1024];
		try {
			// Each source becomes one entry named only by its file name, with no directory path.
			// Two sources with the same name make putNextEntry throw a ZipException, which the
			// catch below logs.
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipfile));
			for (int i = 0; i < srcfile.length; i++) {
				FileInputStream in = new FileInputStream(srcfile[i]);
				out.putNextEntry(new ZipEntry(srcfile[i].getName()));
				int len;
				// read returns -1 at end of file; the > 0 test ends the loop there.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
				in.close();
			}
			out.close();
		} catch (IOException e) {
			// Any IOException, from opening, reading or writing, stops the zip and is only logged.
			logger.error("压缩文件异常：", e);
		}
	}

	/**
	 * 导出没有注解的集合信息到Excel
	 * 
	 * @param output
	 * @param sheetName
	 * @param listTitle
	 * @param listData
	 * @throws Exception
	 */
	public static void exportExcel(OutputStream output, String sheetName, List<String> listTitle,
			List<Object[]> listData) throws Exception {
		// Exports rows given as Object arrays under the supplied titles: headers in row 0 and data
		// from row 1. The list may be empty, giving a header-only sheet.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);
		CreationHelper createHelper = wb.getCreationHelper();

		// 设置样式(居中、单元格边框)
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setBorderBottom(BorderStyle.THIN);
		cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderLeft(BorderStyle.THIN);
		cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

		// 设置样式(date)
		CellStyle cellStyleWithDate = wb.createCellStyle();
		cellStyleWithDate.setAlignment(HorizontalAlignment.CENTER);
		cellStyleWithDate.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleWithDate.setBorderBottom(BorderStyle.THIN);
		cellStyleWithDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderLeft(BorderStyle.THIN);
		cellStyleWithDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderRight(BorderStyle.THIN);
		cellStyleWithDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setBorderTop(BorderStyle.THIN);
		cellStyleWithDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleWithDate.setDataFormat(createHelper.createDataFormat().getFormat("yyyy/mm/dd hh:mm:ss"));

		// 设置样式(居中、单元格边框,前景色为灰色)
		CellStyle cellStyleHead = wb.createCellStyle();
		cellStyleHead.setAlignment(HorizontalAlignment.CENTER);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.CENTER);
		// This header style has a double bottom border, which separates the header row from the
		// data.
		cellStyleHead.setBorderBottom(BorderStyle.DOUBLE);
		cellStyleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderLeft(BorderStyle.THIN);
		cellStyleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderRight(BorderStyle.THIN);
		cellStyleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setBorderTop(BorderStyle.THIN);
		cellStyleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleHead.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cellStyleHead.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		CellStyle cellStyleTitle = wb.createCellStyle();
		cellStyleTitle.setAlignment(HorizontalAlignment.CENTER);
		cellStyleTitle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyleTitle.setBorderBottom(BorderStyle.THIN);
		cellStyleTitle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleTitle.setBorderLeft(BorderStyle.THIN);
		cellStyleTitle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleTitle.setBorderRight(BorderStyle.THIN);
		cellStyleTitle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleTitle.setBorderTop(BorderStyle.THIN);
		cellStyleTitle.setTopBorderColor(IndexedColors.BLACK.getIndex());
		Font font = wb.createFont();
		font.setFontHeightInPoints((short) 13);
		cellStyleTitle.setFont(font);

		// rowIndex always points at the next row to create; the header takes row 0.
		int rowIndex = 0;
		HSSFRow row = sheet.createRow(rowIndex);
		row.setHeightInPoints(30);

		// 序号列
		int cellIndex = 0;
		HSSFCell rowCell = row.createCell(0);
		rowCell.setCellStyle(cellStyleHead);
		rowCell.setCellValue("序号");// 单元格内容
		sheet.setColumnWidth(cellIndex, 256 * 10);// 设置宽度
		cellIndex++;

		// 遍历标题列表
		for (String title : listTitle) {
			rowCell = row.createCell(cellIndex);// 创建单元格
			rowCell.setCellStyle(cellStyleHead);// 放置样式
			rowCell.setCellValue(title);// 单元格内容
			// Every titled column is fixed at 50 characters, 256 * 50 = 12800 units.
			sheet.setColumnWidth(cellIndex, 256 * 50);// 设置宽度
			cellIndex++;// 自增
		}
		// After the header row rowIndex is 1, the row of the first data array.
		rowIndex++;// 自增

		// 遍历数据列表
		for (int i = 0; i < listData.size(); i++) {
			row = sheet.createRow(rowIndex);// 创建行
			row.setHeightInPoints(20);// 设置行高（每行数据的行高一致）
			// 设置每行的序号
			int dataCellIndex = 0;
			rowCell = row.createCell(dataCellIndex);// 创建单元格
			rowCell.setCellStyle(cellStyle);// 放置样式
			// The serial number reuses rowIndex: the first data row is row 1 and shows 1.
			rowCell.setCellValue(rowIndex);// 放置值
			dataCellIndex++;
			// 遍历每一行的数据
			Object[] aryData = listData.get(i);
			// Each array element takes the next column after the serial column. Arrays may differ
			// in length, and columns past the titles get no header and keep the default width.
			for (Object cellValue : aryData) {
				rowCell = row.createCell(dataCellIndex);// 创建单元格
				// A null value becomes an empty string with the date style, so it keeps the same
				// borders.
				if (null == cellValue) {
					rowCell.setCellValue("");// 放置值
					rowCell.setCellStyle(cellStyleWithDate);// 单元格内容为空时，设置日期格式边框
				} else if (cellValue instanceof Date) {
					// A Date is stored as a date value and shown with the date format.
					rowCell.setCellValue((Date) cellValue);// 放置值
					rowCell.setCellStyle(cellStyleWithDate);// 设置日期格式边框
				} else {
					// Every other value is written as its toString text, so numbers are stored as
					// text cells.
					rowCell.setCellValue(cellValue == null ? "" : cellValue.toString());// 放置值
					rowCell.setCellStyle(cellStyle);// 放置样式
				}
				dataCellIndex++;
			}
			rowIndex++;
		}

		try {
			output.flush();
			wb.write(output);
		} catch (IOException e) {
			logger.error("导出Excel出错:", e);
		}
	}

	/**
	 * 标题分两层
	 * @param title
	 * @param output
	 * @param sheetName
	 * @param listData
	 * @param heanderNames
	 * @param keys
	 * @throws Exception
	 */
	public static void exportExcel(String title, OutputStream output, String sheetName,
			List<Map<String, Object>> listData,  String[] heanderNames, String[] keys) throws Exception {
		/* 创建excel */
		HSSFWorkbook wb = new HSSFWorkbook();
		/* 创建头部标题样式 */
		CellStyle titleCellStyle = createTitleCellStyle(wb);
		/* 创建表头样式 */
		CellStyle headCellStyle = createHeadCellStyle(wb);
		/* 创建内容样式 */
		CellStyle normalCellStyle = createNormalCellStyle(wb);

		/* 创建sheet */
		HSSFSheet sheet = wb.createSheet(sheetName);
		// 冻结表头2行
		sheet.createFreezePane(0, 2);
		/* 创建头部标题行 */
		HSSFRow titleRow = sheet.createRow(0);
		// Rows 0 and 1 are the title and header rows kept in view by the freeze pane; the title
		// row is 60 points tall and its style uses a 24-point font.
		titleRow.setHeightInPoints(60);// 设置行高
		/* 创建表头行 */
		HSSFRow row = sheet.createRow(1);
		row.setHeightInPoints(30);// 设置行高
		HSSFCell titleCell = null;// 标题单元格
		HSSFCell cellHead = null;// 表头单元格
		HSSFCell data = null;// 内容单元格
		int x = 0;// 单元格索引
		titleCell = titleRow.createCell(x);// 创建标题单元格
		titleCell.setCellStyle(titleCellStyle);// 设置标题单元格样式
		titleCell.setCellValue(title);// 放置标题
		cellHead = row.createCell(x);// 创建表头单元格
		cellHead.setCellStyle(headCellStyle);// 设置表头样式
		cellHead.setCellValue("序号");// 放置序号标题头
		// The serial column is five characters wide.
		sheet.setColumnWidth(x, 256 * 5);// 设置列宽
		x++;// 单元格前进
		// All three inputs must be non-null and there must be one key per header. Otherwise the
		// code skips to the throw below, and nothing is written to output.
		if (listData != null && heanderNames != null && keys != null && heanderNames.length == keys.length) {// 判断数据是否合法
			/* 遍历表头列表 */
			for (String header : heanderNames) {
				// A title-styled cell is created in every header column, so the fill and borders
				// cover the whole merged title span, not only column 0.
				titleCell = titleRow.createCell(x);// 创建标题单元格
				titleCell.setCellStyle(titleCellStyle);// 设置样式
				cellHead = row.createCell(x);// 创建表头单元格
				cellHead.setCellStyle(headCellStyle);// 设置表头样式
				cellHead.setCellValue(header);// 放置表头值
				sheet.setColumnWidth(x, 256 * 20);// 设置列宽
				x++;// 单元格前进
			}
			// The merge runs from column 0 to heanderNames.length. Example: three headers merge
			// columns 0 to 3 of row 0, the serial column plus three data columns.
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, (short) heanderNames.length));// 合并单元格
			/* 遍历数据列表 */
			int n = 1;// 内容列索引
			for (int i = 0; i < listData.size(); i++) {
				/* 填充行序号 */
				row = sheet.createRow(2 + i);// 创建行
				row.setHeightInPoints(20);// 设置行高
				HSSFCell xh = row.createCell(0);// 创建单元格
				xh.setCellStyle(normalCellStyle);
				xh.setCellValue(i + 1);// 放置序号
				data = null;// 清空单元格
				// n restarts at 1 for each row, so the key at position k always fills column k +
				// 1.
				n = 1;// 重置列索引
				String value = null;
				Map<String, Object> map = listData.get(i);// 获得当前行数据
				/* 填充列内容 */
				for (String key : keys) {// 遍历列名
					// n++ uses the current column and then moves on. Example: keys {"a", "b"} put
					// map value "a" in column 1 and "b" in column 2.
					data = row.createCell(n++);// 创建内容单元格
					if (map.get(key) == null) {// 判断当前值是否为空
						value = "";// 空时置空串
					} else {
						value = map.get(key).toString();// 获得当前值
					}
					// A missing key or a null value gives an empty cell; other values are written
					// as their toString text.
					data.setCellValue(!StringUtils.isEmpty(value) ? value : "");// 放置内容
					data.setCellStyle(normalCellStyle);// 设置内容单元格样式
				}
			}

			try {
				output.flush();
				wb.write(output);
			} catch (IOException e) {
				logger.error("导入Excel异常：", e);
			}

			// The return keeps a successful export from reaching the error path below.
			return;
		}
		// This point is reached only when the validation fails; the error is logged and rethrown
		// to the caller.
		logger.error("数据格式不正确，无法进行导出excel操作！");
		throw new Exception("数据格式不正确，无法进行导出excel操作！");
	}
	

	/**
	 * 创建头部样式
	 * 
	 * @param wb
	 * @return
	 */
	private static CellStyle createTitleCellStyle(HSSFWorkbook wb) {
		// 设置标题样式:(居中、单元格边框、前景色颜色)
		CellStyle titleCellStyle = wb.createCellStyle();
		titleCellStyle.setAlignment(HorizontalAlignment.CENTER);// 居中
		titleCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);// 居中
		titleCellStyle.setBorderBottom(BorderStyle.MEDIUM);// 底边框样式
		titleCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());// 底边框颜色黑色
		titleCellStyle.setBorderLeft(BorderStyle.THIN);// 左边框样式
		titleCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());// 左边框颜色黑色
		titleCellStyle.setBorderRight(BorderStyle.THIN);// 右边框样式
		titleCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());// 右边框颜色黑色
		titleCellStyle.setBorderTop(BorderStyle.THIN);// 顶边框样式
		titleCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());// 顶边框颜色黑色
		titleCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());// 前景色为灰色
		titleCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		/* 设置标题字体 */
		HSSFFont font = wb.createFont();// 设置头部字体 。
		// Only the size is set, so the title font keeps the default face and colour.
		font.setFontHeightInPoints((short) 24);// 设置头部字体大小。
		titleCellStyle.setFont(font);
		return titleCellStyle;
	}

	/**
	 * 创建表头样式
	 * 
	 * @param wb
	 * @return
	 */
	private static CellStyle createHeadCellStyle(HSSFWorkbook wb) {
		// 设置样式(居中、单元格边框、前景色为灰色)
		CellStyle headCellStyle = wb.createCellStyle();
		// Each call adds a new style to the workbook passed in; the two-layer export calls each
		// helper once, so one style per role is shared by all its cells.
		headCellStyle.setAlignment(HorizontalAlignment.CENTER);// 居中
		headCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);// 居中
		headCellStyle.setBorderBottom(BorderStyle.MEDIUM);// 底边框样式
		headCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());// 底边框颜色黑色
		headCellStyle.setBorderLeft(BorderStyle.THIN);// 左边框样式
		headCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());// 左边框颜色黑色
		headCellStyle.setBorderRight(BorderStyle.THIN);// 右边框样式
		headCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());// 右边框颜色黑色
		headCellStyle.setBorderTop(BorderStyle.THIN);// 顶边框样式
		headCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());// 顶边框颜色黑色
		headCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());// 前景色为灰色
		headCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		return headCellStyle;
	}

	/**
	 * 创建内容样式
	 * 
	 * @param wb
	 * @return
	 */
	private static CellStyle createNormalCellStyle(HSSFWorkbook wb) {
		CellStyle normalCellStyle = wb.createCellStyle();
		normalCellStyle.setAlignment(HorizontalAlignment.CENTER);// 居中
		normalCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);// 居中
		normalCellStyle.setBorderBottom(BorderStyle.THIN);// 底边框样式
		normalCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());// 底边框颜色黑色
		normalCellStyle.setBorderLeft(BorderStyle.THIN);// 左边框样式
		normalCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());// 左边框颜色黑色
		normalCellStyle.setBorderRight(BorderStyle.THIN);// 右边框样式
		normalCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());// 右边框颜色黑色
		normalCellStyle.setBorderTop(BorderStyle.THIN);// 顶边框样式
		normalCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());// 顶边框颜色黑色
		// Text wrapping lets long values break onto several lines inside the cell instead of
		// spilling into the next column.
		normalCellStyle.setWrapText(true);
		return normalCellStyle;
	}
	
	/**
	 * Opens an uploaded workbook and returns the sheet at the zero-based sheetNum; the caller
	 * reads cells through the returned sheet.
	 */
	public static Sheet parseExcel(MultipartFile multipartFile, int sheetNum) throws IOException {
		// A null upload gives null, not an exception, so callers must check the result.
		if (multipartFile == null)
			return null;
		InputStream is = multipartFile.getInputStream();
		// The format is chosen only by the original file name: a name ending in the lower-case
		// suffix ".xls" is read as HSSF and any other name as XSSF, so "A.XLS" takes the XSSF
		// branch.
		String version = multipartFile.getOriginalFilename().endsWith(".xls") ? "2003" : "2007";
		// 为了兼容不同版本的excel
		// 得到工作簿	
		Sheet sheet = null;
		if ("2003".equals(version)) {
			// The binary .xls format is read through POIFSFileSystem, which parses the OLE2
			// container before HSSFWorkbook reads the workbook from it.
			POIFSFileSystem fs = new POIFSFileSystem(is);
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			sheet = wb.getSheetAt(sheetNum);
		} else {
			// Every other name is read as the XML-based .xlsx format.
			XSSFWorkbook xwb = new XSSFWorkbook(is);
			sheet = xwb.getSheetAt(sheetNum);
		}
		// The sheet keeps a reference to its workbook, which stays reachable through
		// getWorkbook().
		return sheet;
	}

	/**
	 * Sends the order-sorted annotated export as an .xls attachment; excelName names the file and
	 * sheetName names the sheet.
	 */
	public static void downloadExcel(HttpServletResponse response, String excelName, String sheetName,
			List<?> listData, Class<?> clazz) throws Exception{
		
		// The headers are set before the first byte is written, because header changes are ignored
		// once the response is committed.
		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		// URLEncoder uses form encoding, so "my report" becomes the file name my+report.xls.
		response.setHeader("Content-Disposition", "attachment;filename="+URLEncoder.encode(excelName + ".xls", "UTF-8"));
		// The custom code header is set to 0 before the body is written, so the client receives it
		// with every export.
		response.setHeader("code", "0");
		// The empty-list case works here, because the headers come from clazz rather than from the
		// list.
		exportExcelDependOnExcelCellAnnotation(response.getOutputStream(),sheetName,listData,clazz);
	}
	
	/**
	 * Sends the two-layer map export as an attachment; invalid inputs throw from exportExcel after
	 * the headers have already been set.
	 */
	public static void downloadExcel(HttpServletResponse response, String excelName, String sheetName, String title,
			List<Map<String, Object>> listData, String[] heanderNames, String[] keys) throws Exception {

		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment;filename="+URLEncoder.encode(excelName + ".xls", "UTF-8"));
		response.setHeader("code", "0");
		// The parameter order differs from this method's own: title comes first in exportExcel.
		exportExcel(title,response.getOutputStream(),sheetName,listData,heanderNames,keys);
	}

	/**
	 * Sends the Object-array export as an attachment.
	 */
	public static void downloadExcel(HttpServletResponse response, String excelName, List<String> listTitle,
			List<Object[]> listData) throws Exception {
		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment;filename="+URLEncoder.encode(excelName + ".xls", "UTF-8"));
		response.setHeader("code", "0");
		// excelName is used for both the file name and the sheet name.
		exportExcel(response.getOutputStream(),excelName,listTitle,listData);
		
	}
	
}

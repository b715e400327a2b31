/*
 * Reads the project's base dimens.xml line by line, rescales each single-line dimen value by a
 * fixed factor for three other screen buckets, and writes four variant files under values-swNNNdp
 * folders. gen() builds every variant in its own StringBuilder during one pass over the file, then
 * passes each finished string to writeFile(), which creates missing folders and overwrites the
 * target. Paths are relative, so main() has to run with the project root as working directory.
 */
package com.velnerel.wochu.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class DimenTool {

	public static void gen() {
        BufferedReader dimensBr = null;
        String dimenStr = "";
        String start = "";
        String end = "";
        float dimen=0.0f;
        File file = new File("./app/src/main/res/values/dimens.xml");
        StringBuilder template480 = new StringBuilder();
        StringBuilder template720 = new StringBuilder();
        StringBuilder template1080 = new StringBuilder();
        StringBuilder template1440 = new StringBuilder();
        try {
        	System.out.println("生成不同分辨率：");
			dimensBr = new BufferedReader(new FileReader(file));
			while((dimenStr = dimensBr.readLine())!=null){
				// Only lines that open and close a dimen on the same line are rescaled; all other
				// lines (XML header, comments, multi-line entries) are copied unchanged into all
				// four outputs.
				if(dimenStr.contains("</dimen>")){
					// start keeps everything up to the first '>', including indentation, e.g.
					// <dimen name="x">.
					start = dimenStr.substring(0, dimenStr.indexOf(">")+1);

					// The unit is taken as three characters for "dip" and two otherwise (dp, sp,
					// px), and the number is cut out by dropping that many characters before
					// </dimen>; for "20dp" this gives end "dp</dimen>" and dimen 20.
					if(dimenStr.contains("dip")){
						end = dimenStr.substring(dimenStr.lastIndexOf("<")-3);
			    		dimen = Float.valueOf(dimenStr.substring(dimenStr.indexOf(">")+1, dimenStr.indexOf("</dimen>")-3));
					}else{
						end = dimenStr.substring(dimenStr.lastIndexOf("<")-2);
			    		dimen = Float.valueOf(dimenStr.substring(dimenStr.indexOf(">")+1, dimenStr.indexOf("</dimen>")-2));
					}
					template480.append(start);
					// Scaled values are rounded to whole numbers: 20dp gives 10 here,
					// round(13.2)=13 with 0.66 and 26 with 1.3, while 12.5dp gives 6 here.
					template480.append((int)Math.round(dimen*0.5d));
					template480.append(end);
					template480.append("\n");

					template720.append(start);
					template720.append((int)Math.round(dimen*0.66d));//720/1080
					template720.append(end);
					template720.append("\n");
					
					// The base variant reuses the original line, so fractional values survive only
					// in this output.
					template1080.append(dimenStr);
					template1080.append("\n");

					template1440.append(start);
					template1440.append((int)Math.round(dimen*1.3d));//1440/1080
					template1440.append(end);
					template1440.append("\n");
				}else{
					template480.append(dimenStr);
					template480.append("\n");
					template720.append(dimenStr);
					template720.append("\n");
					template1080.append(dimenStr);
					template1080.append("\n");
					template1440.append(dimenStr);
					template1440.append("\n");
				}
			}
			dimensBr.close();


			System.out.println("<!--  sw480 -->");
			System.out.println("<!--  sw600 -->");
			System.out.println("<!--  sw720 -->");
			System.out.println("<!--  sw1080 -->");
			System.out.println(template1080);
			System.out.println("<!--  sw1280 -->");
			System.out.println("<!--  sw1440 -->");
			writeFile("./app/src/main/res/values-sw540dp/dimens.xml", template480.toString());
			writeFile("./app/src/main/res/values-sw720dp/dimens.xml", template720.toString());
			writeFile("./app/src/main/res/values-sw1080dp/dimens.xml", template1080.toString());
			writeFile("./app/src/main/res/values-sw1440dp/dimens.xml", template1440.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(dimensBr!=null){
					dimensBr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void writeFile(String filePath, String contentStr){
		File newFile = new File(filePath);
		if(!newFile.getParentFile().exists()){
			newFile.getParentFile().mkdirs();
		}
		if(!newFile.exists()){
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PrintWriter pw = null;
		try {
			// FileWriter opens in overwrite mode, so earlier content is replaced, and println
			// appends a line separator after contentStr; I/O errors are printed and the method
			// returns normally.
			pw = new PrintWriter(new BufferedWriter(new FileWriter(filePath)));
			pw.println(contentStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (pw != null) {
			pw.close();
		}
	}

	public static void main(String[] args) {
		gen();
	}
}

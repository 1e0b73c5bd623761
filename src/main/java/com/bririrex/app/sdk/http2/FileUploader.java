package com.bririrex.app.sdk.http2;

import com.bririrex.app.sdk.callback2.TransferListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class FileUploader {
    public int chunkSize = 512 * 1024;

    /**
     * Uses the file's own name as the multipart filename and "*" as the field name.
     */
    public boolean upload(String url, File inputFile, TransferListener listener) throws DownloadException {
        return this.upload(url, null, inputFile.getName(), inputFile, listener);
    }

    /**
     * 字段名称为空时为*
     */
    public boolean upload(String url, String filename, File inputFile, TransferListener listener) throws DownloadException {
        return this.upload(url, filename, inputFile.getName(), inputFile, listener);
    }
    
    /**
     * filename is the form field name, fileName the name sent for the file. Returns false on any
     * failure, and true without reading the response when listener is null.
     */
    public boolean upload(String url,String filename,String fileName, File inputFile,TransferListener listener) throws DownloadException{
        OutputStream oos= null;
        FileInputStream fis = null;
        BufferedReader br = null;
        if(filename == null) {
            filename = "*";
        }
        
        if (StringUtils.isEmpty(url) || inputFile == null || !inputFile.exists()
                || StringUtils.isEmpty(fileName)) {
            throw new DownloadException("param invalid.");
        }

        long totalLen = 0;
        
        try {
            final String twoHyphens = "--";
            // Random boundary, so file bytes are unlikely to contain it.
            final String boundary = UUID.randomUUID().toString(); // 边界标识 随机生成
            final String newLine = "\r\n";
            HttpURLConnection conn;
            URL uploadUrl = new URL(url);
            conn = (HttpURLConnection) uploadUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty( "Charset","utf-8");   //设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            //设置超时时间
            conn.setConnectTimeout(30*1000);
            StringBuffer headerBuffer = new StringBuffer();
            headerBuffer.append(twoHyphens + boundary + newLine);
            headerBuffer.append("Content-Disposition: form-data; name=\""+filename+"\"; filename=\""+fileName+"\"" + newLine);
            headerBuffer.append("Content-Type: application/octet-stream" + newLine);
            headerBuffer.append(newLine);

            StringBuffer trailerBuffer = new StringBuffer();
            // 写末端的曲线： \r\n--boundary--\r\n
            trailerBuffer.append(newLine);
            trailerBuffer.append(twoHyphens + boundary + twoHyphens + newLine);

            // 添加请求体bodyLegth = headerBuffer + inputFile.length() + trailerBuffer 的长度
            conn.setFixedLengthStreamingMode(headerBuffer.toString().getBytes("UTF-8").length + (int)inputFile.length() + trailerBuffer.length());
            conn.connect(); 
            oos = conn.getOutputStream();

            // The header is encoded as UTF-8, matching the byte count in the declared length.
            oos.write(headerBuffer.toString().getBytes("UTF-8"));
            fis = new FileInputStream(inputFile);
            //文件总长度
            if(listener !=null) {
                listener.onTotalLength(inputFile.length());
            }
            byte[] buffer = new byte[chunkSize];
            int byteRead = 0;
            while ((byteRead = fis.read(buffer)) != -1) {
                oos.write(buffer, 0, byteRead);
                // Flushed per chunk so progress tracks bytes actually handed to the connection.
                oos.flush();
                /** 累计已上传数 */
                totalLen += byteRead;
                if(listener !=null) {
                    listener.onProgress(totalLen);
                }
            }
            oos.write(trailerBuffer.toString().getBytes());
            oos.flush();
            
            IoUtils.closeQuietly(oos);
            IoUtils.closeQuietly(fis);

            if(listener == null) {
                // Without a listener the response code is never read.
                return true;
            }
            
            int code = conn.getResponseCode();
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;
            while ((line = br.readLine()) != null) {
                line = "upload--" + line;
                Logger.debug("FileUploader", line);
            }
            IoUtils.closeQuietly(br);

            Logger.debug("FileUploader", "upload response code:" + code);
            // Only 200 and 201 count as success; other codes still return true after onError.
            if(HttpURLConnection.HTTP_OK == code||HttpURLConnection.HTTP_CREATED==code) {
                listener.onSuccess(inputFile.getCanonicalPath());
            }else {
                listener.onError(new DownloadException(
                        "conn.getResponseCode()" + conn.getResponseCode(),
                        4112));
            }
            return true;
        } catch (Exception e) {
            if (listener != null) {
                // Any exception, including an error status thrown by getInputStream, is reported
                // as 4113.
                listener.onError(new DownloadException(4113, e));
            }
            Logger.error("FileUploader", "file upload exception: " + e);
            return false;
        }finally{
            IoUtils.closeQuietly(oos);
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(br);
        }
    }

}

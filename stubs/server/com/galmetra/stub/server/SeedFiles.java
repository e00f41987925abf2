/*
 * Backend stand-in (see StubServer): the files the seed names under /static/ and /web/files/, made when asked
 * for. An image is a plain placeholder of one solid colour, which the path picks, so that items can be told
 * apart; a page, a PDF, an MP3, an MP4 or a Word file is a small one of its kind (naming the file where it has
 * text); any other file is a line of text naming it.
 */
package com.galmetra.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class SeedFiles {

    private static final int IMAGE_SIZE = 64;

    private SeedFiles() {
    }

    static boolean serves(String path) {
        return path.startsWith("/static/") || path.startsWith("/web/files/");
    }

    static void send(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String kind = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String type;
        switch (kind) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.9f);
                for (int i = 0; i < IMAGE_SIZE * IMAGE_SIZE; i++) {
                    image.setRGB(i % IMAGE_SIZE, i / IMAGE_SIZE, rgb);
                }
                ImageIO.write(image, kind.equals("jpeg") ? "jpg" : kind, body);
                type = "image/" + (kind.equals("jpg") ? "jpeg" : kind);
                break;
            case "html":
                text(body, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><h1>" + name + "</h1></body></html>");
                type = "text/html;charset=UTF-8";
                break;
            case "pdf":
                pdf(body);
                type = "application/pdf";
                break;
            case "mp3":
                // a second of silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono, 417 bytes each)
                for (int frame = 0; frame < 38; frame++) {
                    body.write(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC0});
                    body.write(new byte[417 - 4]);
                }
                type = "audio/mpeg";
                break;
            case "mp4":
                mp4(new DataOutputStream(body));
                type = "video/mp4";
                break;
            case "docx":
                docx(body, name);
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            default:
                text(body, name + "\n");
                type = "text/plain;charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.size());
        try (OutputStream out = exchange.getResponseBody()) {
            body.writeTo(out);
        }
    }

    private static void text(ByteArrayOutputStream body, String text) throws IOException {
        body.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** One empty page, with the cross-reference table at the offsets of its objects. */
    private static void pdf(ByteArrayOutputStream body) throws IOException {
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj").append(objects[i]).append("endobj\n");
        }
        int xrefAt = pdf.length();
        pdf.append(xref).append("trailer<</Size 4/Root 1 0 R>>\nstartxref\n").append(xrefAt).append("\n%%EOF\n");
        text(body, pdf.toString());
    }

    /** A file type box and a movie with its header alone (no tracks, no length). */
    private static void mp4(DataOutputStream out) throws IOException {
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        out.writeInt(8 + 108);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.write(new byte[12]); // version, flags, creation and modification times
        out.writeInt(1000); // time scale
        out.writeInt(0); // duration
        out.writeInt(0x10000); // rate 1.0
        out.writeShort(0x100); // volume 1.0
        out.write(new byte[10]);
        for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) { // identity matrix
            out.writeInt(m);
        }
        out.write(new byte[24]);
        out.writeInt(1); // next track id
    }

    /** A Word document with one paragraph naming the file. */
    private static void docx(ByteArrayOutputStream body, String name) throws IOException {
        String[][] parts = {
                {"[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>"},
                {"_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>"},
                {"word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                        + "<w:body><w:p><w:r><w:t>" + name + "</w:t></w:r></w:p></w:body></w:document>"}};
        try (ZipOutputStream zip = new ZipOutputStream(body)) {
            for (String[] part : parts) {
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write(part[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }
}

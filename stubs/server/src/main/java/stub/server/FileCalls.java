/*
 * Stand-in for the remote open-API server (not the product): saved documents and their download
 * URLs, upload URLs taking the PUT, PDF-to-image (PDFBox) and the evidence (witness) guide.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

final class FileCalls {
    private final StubServer s;

    FileCalls(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> calls) {
        calls.put("techSaveSignedFile", this::saveDoc);
        calls.put("techSigneddocSaveUrl", this::saveDoc);
        calls.put("techGetDocUrlUrl", this::docUrl);
        calls.put("techGetDocUrlUrlNew", this::docUrl);
        for (String key : new String[] {"techGetFileSystemUrl", "paasGetFileSystemUrl", "sdkDocPreservation"}) {
            calls.put(key, this::uploadUrl);
        }
        calls.put("localPdfToImageUrl", this::pdfToImage);
        calls.put("saveWitnessGuideUrl", this::witnessGuide);
        calls.put("mergeParamterWithPdfTemplate", this::fillTemplate);
    }

    /** A document from the multipart part "file", or from an earlier upload named by fileKey. */
    private JsonObject saveDoc(Req r) {
        byte[] bytes = r.files.get("file");
        if (bytes == null) {
            bytes = upload(r.need("fileKey", "fileId")).bytes;
        }
        String name = r.str("docName", "fileName");
        String id;
        synchronized (s.store.docs) { // the SDK asks for a saved document by its number
            id = String.valueOf(s.store.docs.size() + 1);
            s.store.docs.put(id, new Store.StoredFile(name != null ? name : r.fileNames.getOrDefault("file", id + ".pdf"),
                    Util.md5(bytes), bytes));
        }
        JsonObject out = new JsonObject();
        out.addProperty("docId", id);
        return out;
    }

    private JsonObject docUrl(Req r) {
        String id = r.need("docId");
        s.store.doc(id);
        JsonObject out = new JsonObject();
        out.addProperty("downUrl", s.getRootUrl() + "/files/doc/" + id);
        return out;
    }

    Store.StoredFile upload(String key) {
        Store.StoredFile f = key == null ? null : s.store.uploads.get(key);
        if (f == null || f.bytes == null) {
            throw new ApiError(1000406, "文件不存在或未上传: " + key);
        }
        return f;
    }

    /** An upload slot: the client PUTs the bytes (Content-MD5 = the md5 given here) to url. */
    private JsonObject uploadUrl(Req r) {
        String key = Util.newId();
        s.store.uploads.put(key, new Store.StoredFile(r.str("fileName"), r.need("md5", "contentMd5"), null));
        JsonObject out = new JsonObject();
        out.addProperty("url", s.getRootUrl() + "/files/upload/" + key);
        out.addProperty("uploadUrl", s.getRootUrl() + "/files/upload/" + key);
        out.addProperty("fileKey", key);
        out.addProperty("fileId", key);
        return out;
    }

    /** PUT /files/upload/<key> stores the bytes if their MD5 matches; GET /files/{upload,doc}/<id> returns them. */
    void transfer(HttpExchange ex, String rest, byte[] body) throws IOException {
        String[] parts = rest.split("/", 2);
        boolean doc = parts[0].equals("doc");
        Store.StoredFile f = parts.length < 2 ? null : (doc ? s.store.docs : s.store.uploads).get(parts[1]);
        if (f == null) {
            s.send(ex, 404, "text/plain", "no such file".getBytes());
        } else if (ex.getRequestMethod().equals("PUT") && !doc) {
            String md5 = Util.md5(body);
            String sent = ex.getRequestHeaders().getFirst("Content-MD5");
            if (!md5.equals(f.md5) || (sent != null && !sent.equals(md5))) {
                s.send(ex, 400, "text/plain", "Content-MD5 mismatch".getBytes());
                return;
            }
            f.bytes = body;
            JsonObject ok = new JsonObject();
            ok.addProperty("errCode", 0);
            ok.addProperty("msg", "成功");
            s.send(ex, 200, "application/json", ok.toString().getBytes(StandardCharsets.UTF_8));
        } else if (f.bytes == null) {
            s.send(ex, 404, "text/plain", "not uploaded yet".getBytes());
        } else {
            s.send(ex, 200, "application/octet-stream", f.bytes);
        }
    }

    /** Renders page pageNum (1-based; 0 = every page) at imageSize pixels wide (default 72 dpi). */
    private JsonObject pdfToImage(Req r) {
        byte[] pdf = r.files.get("file");
        if (pdf == null) {
            throw new ApiError(1000002, "参数错误: file 不能为空");
        }
        int page = Integer.parseInt(r.str("pageNum") == null ? "0" : r.str("pageNum"));
        int width = Integer.parseInt(r.str("imageSize") == null ? "0" : r.str("imageSize"));
        return render(pdf, page, width);
    }

    JsonObject render(byte[] pdf, int page, int width) {
        JsonArray images = new JsonArray();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            int count = doc.getNumberOfPages();
            if (page < 0 || page > count) {
                throw new ApiError(1000412, "页码超出范围: " + page);
            }
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int i = page == 0 ? 1 : page; i <= (page == 0 ? count : page); i++) {
                float pageWidth = doc.getPage(i - 1).getMediaBox().getWidth();
                float scale = width > 0 ? width / pageWidth : 1f;
                JsonObject img = new JsonObject();
                img.addProperty("pageNum", i);
                img.addProperty("imgBase64", SealPainter.png(renderer.renderImage(i - 1, scale)));
                images.add(img);
            }
            JsonObject out = new JsonObject();
            out.addProperty("pageCount", count);
            out.add("imgBase64", images.get(0).getAsJsonObject().get("imgBase64"));
            out.add("images", images);
            return out;
        } catch (IOException e) {
            throw new ApiError(1000413, "PDF 无法解析: " + e.getMessage());
        }
    }

    /** Files the uploaded evidence under the sign service. */
    private JsonObject witnessGuide(Req r) {
        JsonObject service = new ProjectCalls(s).signService(r.need("signServiceId"));
        String key = r.str("fileKey");
        JsonObject guide = r.params.deepCopy();
        if (key != null) {
            guide.addProperty("fileHash", Util.hex(Util.sha256(upload(key).bytes)));
        }
        synchronized (service) {
            if (!service.has("witnessGuides")) {
                service.add("witnessGuides", new JsonArray());
            }
            service.getAsJsonArray("witnessGuides").add(guide);
        }
        return null;
    }

    /**
     * Fills the form fields of a template (an uploaded PDF by fileKey, or a saved document by docId)
     * with template.simpleFormFields and saves the result as a new document.
     */
    private JsonObject fillTemplate(Req r) {
        JsonObject template = r.obj("template");
        String id = template == null ? null : Req.str(template, "templateId");
        Store.StoredFile source = id != null && s.store.docs.containsKey(id) ? s.store.docs.get(id) : upload(id);
        JsonObject fields = template.has("simpleFormFields") && template.get("simpleFormFields").isJsonObject()
                ? template.getAsJsonObject("simpleFormFields") : new JsonObject();
        try (PDDocument doc = Loader.loadPDF(source.bytes)) {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            if (form == null) {
                throw new ApiError(1000420, "模板没有表单域: " + id);
            }
            for (String name : fields.keySet()) {
                PDField field = form.getField(name);
                if (field == null) {
                    throw new ApiError(1000421, "模板没有表单域: " + name);
                }
                String value = fields.get(name).isJsonNull() ? "" : fields.get(name).getAsString();
                try {
                    field.setValue(value);
                } catch (IOException | IllegalArgumentException e) {
                    // no glyphs for the text in the field's font: keep the value, let viewers draw it
                    field.getCOSObject().setString(COSName.V, value);
                    form.setNeedAppearances(true);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            String docId = Util.newId();
            s.store.docs.put(docId, new Store.StoredFile(source.name, Util.md5(out.toByteArray()), out.toByteArray()));
            JsonObject result = new JsonObject();
            result.addProperty("docId", docId);
            result.addProperty("downUrl", s.getRootUrl() + "/files/doc/" + docId);
            return result;
        } catch (IOException e) {
            throw new ApiError(1000413, "PDF 无法解析: " + e.getMessage());
        }
    }
}

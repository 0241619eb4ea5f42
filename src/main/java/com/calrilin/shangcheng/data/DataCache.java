/*
 * Persists entities of one type as JSON text in a per-class file under the app's private
 * file_cache directory, passing the text through a cipher when one is set. Saves go through
 * writeToFile, either on the caller's thread or on a shared three-thread pool. Loads go through
 * readFromFile and a JsonConverter, either directly or in a background task that hands the result
 * to the registered DataListener. Subclasses name the file and fix T by extending DataCache with a
 * concrete type argument, which getEntityClass reads back by reflection.
 */
package com.calrilin.shangcheng.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrilin.shangcheng.data.crypto.StringCipher;
import com.calrilin.shangcheng.data.io.StreamUtils;
import com.calrilin.shangcheng.data.listener.DataListener;
import com.quanenix.lib.utils.BackgroundTask;
import com.quanenix.lib.utils.DebugLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DataCache<T> implements Handler.Callback {

    /**
     * Created by getConverter on first use; defaults to GsonConverter.
     */
    private JsonConverter converter;

    /**
     * When non-null, every write is encrypted and every read decrypted with it; when null, the
     * file holds plain JSON.
     */
    private StringCipher cipher;

    private Context context;

    private Handler handler;

    /**
     * Receives async load results and handler messages; each delivery checks it for null, so
     * results that arrive with no listener are dropped.
     */
    private DataListener callback;

    /**
     * Three threads shared by every instance, used only by saveAsync. Concurrent saves to the same
     * file finish in any order, and the last write wins.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    public DataCache(Context context) {
        this.context = context;
        // Binds the handler to the constructing thread's looper, so handleMessage runs on that
        // thread; construct on a thread that has a Looper, such as the main thread.
        handler = new Handler(Looper.myLooper(), this);
    }

    public void save(String json) {
        writeToFile(json, false);
    }

    public void saveAsync(final T entity) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Serialization runs later on a pool thread, so changes made to the entity before
                // the task runs end up in the saved JSON.
                save(getConverter().toJson(entity));
            }
        });
    }

    public void setCallback(DataListener callback) {
        this.callback = callback;
    }

    /**
     * Encrypts the text first when a cipher is set; append=false truncates the file. Any exception
     * is printed and swallowed, so callers get no signal of failure.
     */
    public void writeToFile(String json, boolean append) {
        FileOutputStream outputStream = null;
        try {
            if (cipher != null) {
                json = cipher.encrypt(json);
            }
            outputStream = new FileOutputStream(getFilePath(), append);
            outputStream.write(json.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(outputStream);
        }
    }

    public void saveList(List<T> entityList) {
        // The raw cast lets a List<T> pass as the converter's List<Object>.
        String json = getConverter().toJsonList((List) entityList);
        // Empty conversion output leaves the existing file untouched instead of truncating it.
        if (!TextUtils.isEmpty(json)) {
            writeToFile(json, false);
        }
    }

    /**
     * Returns the whole file as one string, decrypted when a cipher is set; a missing file or any
     * read or decrypt error is logged and yields the empty string, which callers treat as no data.
     */
    public String readFromFile() {
        String result = "";
        BufferedReader reader = null;
        long startTime = System.currentTimeMillis();

        DebugLog.debug(getClass(), "start time = " + startTime);

        try {
            // open the file for reading
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(getFilePath()), "UTF-8"));
            StringBuilder builder = new StringBuilder();

            // read the lines
            String line;
            // readLine strips line terminators, so lines are joined with no separator; e.g. lines
            // "[1," and "2]" give "[1,2]".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            result = builder.toString();
            DebugLog.debug(getClass(), "end time = " + (System.currentTimeMillis() - startTime));
            if (cipher != null) {
                result = cipher.decrypt(result);
            }
        } catch (Exception e) {
            DebugLog.error(getClass(), e.getMessage());
        } finally {
            StreamUtils.close(reader);
        }
        return result;
    }

    public List<T> loadList() {
        String json = readFromFile();
        List<T> entityList = null;
        // A missing or unreadable file, or malformed JSON, gives an empty list, never null.
        if (TextUtils.isEmpty(json)) {
            entityList = new ArrayList<>();
        } else {
            try {
                entityList = (List) getConverter().fromJsonList(json, getEntityClass());
            } catch (Exception e) {
                e.printStackTrace();
                entityList = new ArrayList<>();
            }
        }
        return entityList;
    }

    @SuppressWarnings("unchecked")
    protected Class<T> getEntityClass() {
        Class<?> cls = getClass();
        ParameterizedType type = (ParameterizedType) cls.getGenericSuperclass();
        return (Class<T>) type.getActualTypeArguments()[0];
    }

    @SuppressWarnings("unchecked")
    private T loadObject() {
        String json = readFromFile();
        T obj = null;
        if (!TextUtils.isEmpty(json)) {
            obj = (T) getConverter().fromJson(json, getEntityClass());
        }
        return obj;
    }

    protected abstract String getFileName();

    private String getFilePath() {
        // getDir creates the directory when needed, so only the file itself can be missing.
        return getCacheDir() + "/" + getFileName();
    }

    private String getCacheDir() {
        return context.getDir("file_cache", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public void loadListAsync() {
        // Runs loadList off the calling thread and passes the list, empty rather than null, to the
        // callback if one is set when the task finishes.
        new BackgroundTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                return loadList();
            }

            @Override
            protected void onPostExecute(List<T> list) {
                super.onPostExecute(list);
                if (callback != null) {
                    callback.onListResult(list);
                }
            }
        }.execute();
    }

    public void loadObjectAsync() {
        // Passes null to onResult when nothing is stored.
        new BackgroundTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                return loadObject();
            }

            @Override
            protected void onPostExecute(T t) {
                super.onPostExecute(t);
                if (callback != null) {
                    callback.onResult(t);
                }
            }
        }.execute();
    }

    public JsonConverter getConverter() {
        // Created once and reused by every later call on this instance.
        if (converter == null) {
            converter = new GsonConverter();
        }
        return converter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (callback != null) {
            switch (msg.what) {
                case 1: {
                    callback.onResult((T) msg.obj);
                    break;
                }
                case 2: {
                    callback.onListResult((List<T>) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }
}

/*
 * Supplies the home page with its two data sets: the link page data and the list of shortcut
 * cells. The constructor first loads link data from a cached file or a bundled asset, decodes its
 * Base64 icons and asks the server for a newer copy through LinkDataSubscriber. It then builds the
 * cell list from the database, seeding the database from a bundled asset when a preference shows
 * this has not happened yet. setCellData adds a cell unless its url or title is already stored.
 * fetchSecondPage requests one page of extra data by id and shows a cancelable progress dialog
 * meanwhile.
 */
package com.proj.sun.view.hmpage.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.proj.sun.app.SunApp;
import com.proj.sun.db.cell.entity.BookmarkExistenceChecker;
import com.proj.sun.utils.PathUtils;
import com.proj.sun.view.hmpage.my.addhomecell.HomePageAddView;
import com.proj.sun.view.hmpage.my.homecellview.CellInfo;
import com.proj.sun.view.hmpage.my.homelinkview.LinkGroup;
import com.proj.sun.view.hmpage.my.homelinkview.LinkItem;
import com.proj.sun.view.hmpage.my.homelinkview.LinkPageData;
import com.rlk.phoenix.R;

import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class HomePageDataSource {
    /**
     * Receives each cell that setCellData accepts; it must be set before that call, which uses it
     * without a null check.
     */
    HomePageDataListener           dataListener;
    /**
     * Null until the cached or bundled link text is read and parsed; after that it holds the
     * parsed data with decoded icons.
     */
    LinkPageData                   linkData;
    /**
     * Replaced by every fetchSecondPage call, so it holds only the latest dialog.
     */
    ProgressDialog                 loadingDialog;
    String                         linkFilePath;
    /**
     * Id for the next second-page request. Each fetchSecondPage consumes it, using "0" when it is
     * null.
     */
    private String                 pendingPageId;
    final Context context;
    private List<CellInfo>         cells;
    private HomeApiHolder          api;
    String[]                       urls       = { "http://m.baidu.com", "http://m.sohu.com", "http://36kr.com", "http://ifanr.com", "http://m.woshipm.com", "http://m.hupu.com", "http://m.tmall.com", "http://sina.cn" };
    String[]                       siteNames  = { "baid", "sohu", "36kr", "ifanr", "woshipm", "hupu", "tmall", "sina" };
    String[]                       iconUrls   = { "assets://cell/logo_more.png", "assets://cell/logo_qq.png", "assets://cell/logo_qzone.png", "assets://cell/logo_sinaweibo.png", "assets://cell/logo_wechat.png", "assets://cell/logo_wechatfavorite.png" };

    public HomePageDataSource(final Context context) {
        super();
        // The api holder is made first because loadLinks sends its request through it.
        this.api = new HomeApiHolder();
        this.context = context;
        this.loadLinks();
        this.initCells();
    }

    // Cells come from the database once they were seeded from the bundled asset on first run.
    private void initCells() {
        this.cells = new ArrayList<CellInfo>();
        // The flag records that the asset cells were written to the database; once it is true, the
        // database is the only source.
        final boolean cellsInDb = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("INSERT_CELL_TO_DB", false);
        if (cellsInDb) {
            final List<BookmarkExistenceChecker> stored = BookmarkExistenceChecker.getAll();
            // A null result leaves the cell list empty.
            if (stored != null) {
                for (final BookmarkExistenceChecker entity : stored) {
                    final CellInfo cellInfo = new CellInfo();
                    cellInfo.id = entity.id;
                    cellInfo.index = entity.index;
                    cellInfo.title = entity.title;
                    cellInfo.url = entity.url;
                    cellInfo.cellId = entity.cellId;
                    // The entity's imgUrl becomes iconPath, the reverse of toEntity.
                    cellInfo.iconPath = entity.imgUrl;
                    this.cells.add(cellInfo);
                }
            }
        } else {
            // Each asset cell is inserted with the id and index it was read with.
            this.cells = this.readCellsFromAssets();
            final Iterator<CellInfo> iterator = this.cells.iterator();
            while (iterator.hasNext()) {
                BookmarkExistenceChecker.insert(toEntity(iterator.next()));
            }
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            // commit writes synchronously, so the flag is on disk before initCells returns.
            defaultSharedPreferences.edit().putBoolean("INSERT_CELL_TO_DB", true).commit();
        }
    }

    public final LinkPageData getLinkData() {
        return this.linkData;
    }

    public final List<CellInfo> getCells() {
        return this.cells;
    }

    public final void fetchSecondPage(final HomePageAddView homePageAddView, final Activity activity) {
        // With no id set, the request asks for page "0".
        if (this.pendingPageId == null) {
            this.pendingPageId = "0";
        }
        final String pendingPageId = this.pendingPageId;
        // Cleared before the request, so a later call without setPendingPageId starts again at
        // "0".
        this.pendingPageId = null;
        // The request runs on an io thread, and PageDataSubscriber gets the result on the main
        // thread together with the add view.
        final Subscription subscribe = this.api.service.getSecondHpData(pendingPageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PageDataSubscriber(this, homePageAddView));
        // Indeterminate and cancelable. The cancel listener is given the subscription and the
        // activity.
        this.loadingDialog = ProgressDialog.show(activity, "", activity.getString(R.string.url_loading), true, true, new LoadingCancelListener(this, subscribe, activity));
    }

    public final void setCellData(final CellInfo cellInfo) {
        // The cell is added only when neither its url nor its title is already stored; in every
        // other case nothing happens.
        if (!BookmarkExistenceChecker.existsUrl(cellInfo.url) && !BookmarkExistenceChecker.existsTitle(cellInfo.title)) {
            this.dataListener.setCellData(cellInfo);
            final BookmarkExistenceChecker entity = toEntity(cellInfo);
            BookmarkExistenceChecker.insert(entity);
            // The new row's id, so that saveCells keeps the cell's place.
            cellInfo.id = entity.id;
        }
    }

    /**
     * Copies each field one to one into a new entity, with iconPath becoming imgUrl; the cell
     * itself is left unchanged.
     */
    public static BookmarkExistenceChecker toEntity(final CellInfo cellInfo) {
        final BookmarkExistenceChecker bookmarkExistenceChecker = new BookmarkExistenceChecker();
        bookmarkExistenceChecker.id = cellInfo.id;
        bookmarkExistenceChecker.index = cellInfo.index;
        bookmarkExistenceChecker.title = cellInfo.title;
        bookmarkExistenceChecker.url = cellInfo.url;
        bookmarkExistenceChecker.imgUrl = cellInfo.iconPath;
        bookmarkExistenceChecker.cellId = cellInfo.cellId;
        return bookmarkExistenceChecker;
    }

    /**
     * Reads the whole cell.ini asset, joins its lines without separators and parses the text as a
     * JSON list of cells. Any failure is printed and gives null.
     */
    private List<CellInfo> readCellsFromAssets() {
        final AssetManager assets = SunApp.getContext().getAssets();
        List<CellInfo> list = null;
        InputStream open = null;
        try {
            open = assets.open("cell.ini");
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
            final StringBuilder text = new StringBuilder("");
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                text.append(line);
            }
            final String string = text.toString();
            list = new Gson().fromJson(string, new CellListTypeToken(this).getType());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // closeQuietly also accepts the null stream left when the asset could not be opened.
            IOUtils.closeQuietly(open);
        }
        return list;
    }

    // Reads the cached link data, or the bundled asset if nothing was cached yet, then asks the server for a newer version.
    private void loadLinks() {
        // The private files folder is made when it is missing, because the link file path is built
        // under it.
        final String basePath = PathUtils.getBasePath();
        final File file = new File(basePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.linkFilePath = basePath + File.separator + "link";
        final File linkFile = new File(this.linkFilePath);
        // When LINK_FROM_FS is set, the link file is read; otherwise any earlier link file is
        // deleted and the bundled asset is read.
        final boolean linkFromFs = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("LINK_FROM_FS", false);
        String s = null;
        InputStream input = null;
        try {
            if (!linkFromFs) {
                if (linkFile.exists()) {
                    linkFile.delete();
                }
                input = SunApp.getContext().getAssets().open("link.ini");
            }
            else {
                // A missing file throws, the catch below sets s to null, and linkData stays as it
                // was.
                input = new FileInputStream(linkFile);
            }
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
            final StringBuilder text = new StringBuilder("");
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                text.append(line);
            }
            s = text.toString();
        }
        catch (Exception ex) {
            s = null;
        }
        finally {
            IOUtils.closeQuietly(input);
        }
        // An empty or failed read leaves linkData null on construction.
        if (s != null && s.length() > 0) {
            this.linkData = new Gson().fromJson(s, LinkPageData.class);
            decodeIcons(this.linkData);
        }
        // The request is sent whether or not the local data loaded, and LinkDataSubscriber
        // receives the reply on the main thread.
        this.api.service.getFirstHpDataEx(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LinkDataSubscriber(this));
    }

    // Turns the Base64 icons of every group and item into bitmaps.
    public static void decodeIcons(final LinkPageData linkPageData) {
        // Null input does nothing.
        if (linkPageData != null) {
            for (final LinkGroup linkGroup : linkPageData.data) {
                // A group whose Base64 text is null or empty keeps its earlier bitmap.
                if (linkGroup.groupBASE64 != null && !linkGroup.groupBASE64.isEmpty()) {
                    final byte[] decode = Base64.decode(linkGroup.groupBASE64, Base64.NO_WRAP);
                    final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
                    final SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(BitmapFactory.decodeStream(byteArrayInputStream, null, null));
                    // The old bitmap is recycled only after the new one has been decoded, and the
                    // new one then takes its place.
                    if (linkGroup.groupIconBitmap != null) {
                        linkGroup.groupIconBitmap.recycle();
                    }
                    linkGroup.groupIconBitmap = softReference.get();
                }
                final Iterator<LinkItem> iterator = linkGroup.groupData.iterator();
                while (iterator.hasNext()) {
                    final LinkItem linkItem = iterator.next();
                    // Items whose text is null or empty are skipped and keep any earlier bitmap;
                    // continue moves on to the next item only.
                    if (linkItem.itemBASE64 != null) {
                        if (linkItem.itemBASE64.isEmpty()) {
                            continue;
                        }
                        final SoftReference<Bitmap> itemIcon = new SoftReference<Bitmap>(BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(linkItem.itemBASE64, Base64.NO_WRAP)), null, null));
                        if (linkItem.itemIconBitmap != null) {
                            linkItem.itemIconBitmap.recycle();
                        }
                        linkItem.itemIconBitmap = itemIcon.get();
                    }
                }
            }
        }
    }

    /**
     * Sets the id that the next fetchSecondPage requests; that call then clears it.
     */
    public final void setPendingPageId(final String pendingPageId) {
        this.pendingPageId = pendingPageId;
    }
}

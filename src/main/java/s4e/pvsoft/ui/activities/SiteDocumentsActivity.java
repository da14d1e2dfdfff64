/*
 * Fills one list from one of two sources and opens the tapped row from there. onCreate either
 * lists the site's local files at once or waits for the server's documents, keeping them in
 * documents in the same order as the adapter's names. A tap goes to openDocument when the row has
 * a server document behind it, otherwise to openLocalFile by the row's label. Both paths open a
 * file in the app file folder named "siteId_fileName", and openDocument creates that file by
 * downloading when it is not there yet.
 */
package s4e.pvsoft.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.FileService;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.FileHelper;

/**
 * Documents of one site. The intent carries the site (SiteDetailsDTO) under serializable_site and
 * "isDownloaded". Online the list comes from the server and a document is fetched when opened; for
 * a downloaded site the files DownloadTicketService saved as "siteId_fileName" are listed.
 */
public class SiteDocumentsActivity extends FragmentActivity {

    private SiteDetailsDTO site;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Documents from the server, in the adapter's order. Empty for a downloaded site.
     */
    private List<DocumentDTO> documents = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_site_documents);

        site = (SiteDetailsDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));
        getActionBar().setTitle(site.getFullName());
        getActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.siteDocumentsList);
        listView.setEmptyView(findViewById(R.id.siteDocumentsEmpty));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Online every row has a document at its index, so each goes to openDocument; for
                // a downloaded site documents stays empty, so row 0 (0 < 0 is false) and all
                // others open the local file named by the row.
                if (position < documents.size()) {
                    openDocument(documents.get(position));
                } else {
                    openLocalFile(adapter.getItem(position));
                }
            }
        });

        if (getIntent().getBooleanExtra("isDownloaded", false)) {
            showLocalFiles();
        } else {
            new SiteService(this).getDocumentsOfSite(site.getId(), new GsonRequestArrayListener<DocumentDTO>() {
                @Override
                public void onServerResponse(List<DocumentDTO> result) {
                    // A null answer becomes an empty list so the tap check and the loop below
                    // never meet null; documents is replaced before the adapter is refilled so row
                    // indexes match it.
                    documents = result == null ? new ArrayList<DocumentDTO>() : result;
                    // Cleared first so the list holds only this answer's names.
                    adapter.clear();
                    for (DocumentDTO document : documents) {
                        adapter.add(document.getFileName());
                    }
                }

                @Override
                public void onServerError(AppServiceException e) {
                    Alerts.error(SiteDocumentsActivity.this, e);
                }
            });
        }
    }

    /**
     * Lists the site files saved locally, by their name without the "siteId_" prefix.
     */
    private void showLocalFiles() {
        // For site id 42 the prefix is "42_", so "42_plan.pdf" is listed as "plan.pdf"; the
        // underscore keeps site 4's "4_" from matching it.
        String prefix = site.getId() + "_";
        File[] files = AppContext.getFileDir(this).listFiles();
        adapter.clear();
        // listFiles gives null when the folder cannot be listed; the list then stays empty and the
        // empty view shows.
        if (files != null) {
            for (File file : files) {
                // Folders are skipped even when their name has the prefix.
                if (file.isFile() && file.getName().startsWith(prefix)) {
                    adapter.add(file.getName().substring(prefix.length()));
                }
            }
        }
    }

    private File getLocalFile(String fileName) {
        // Rebuilds the stored name from a shown one, the reverse of showLocalFiles: "plan.pdf"
        // gives "42_plan.pdf".
        return new File(AppContext.getFileDir(this), site.getId() + "_" + fileName);
    }

    private void openLocalFile(String fileName) {
        File file = getLocalFile(fileName);
        // No DocumentDTO exists for a local row, so the MIME type comes from the file itself.
        FileHelper.openFile(this, "file://" + file.getAbsolutePath(), fileName, FileHelper.getMimeType(file));
    }

    /**
     * Opens the local copy when there is one, otherwise downloads the document and keeps it as
     * "siteId_fileName", as GMAOFilesFragment does for a ticket's documents.
     */
    private void openDocument(final DocumentDTO document) {
        final File existingFile = getLocalFile(document.getFileName());

        // A document opened once is kept, so later opens skip the download.
        if (existingFile.exists()) {
            FileHelper.openFile(this, "file://" + existingFile.getAbsolutePath(), document.getFileName(), document.getMimeType());
        } else {
            new FileService(AppController.get().getApplication()).getDocument(document.getId(), new AsyncGetter<File>() {
                public void onGet(File result) {
                    // A failed download is only logged; the user gets no alert.
                    if (result == null) {
                        AppLog.e("openDocument", "error while downloading site document");
                    } else {
                        try {
                            // The copy goes under the site prefix, so the file is also listed once
                            // the site is viewed as downloaded; a failure here or in opening shows
                            // its message.
                            FileHelper.copyFile(result, existingFile);
                            FileHelper.openFile(SiteDocumentsActivity.this, "file://" + existingFile.getAbsolutePath(), document.getFileName(), document.getMimeType());
                        } catch (Throwable error) {
                            Alerts.error(SiteDocumentsActivity.this, error.getMessage());
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back, returning to the screen that opened this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package s4e.pvsoft.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UserEntity;

/**
 * Lets the maintainer or the site owner sign a ticket. The intent carries the ticket under "ticket"
 * and the signature type (DaoConstant.MAINTAINER_SIGNATURE or OWNER_SIGNATURE) under "type". On
 * confirm the drawing is saved as a PNG file and the result is RESULT_OK with "firstName",
 * "lastName", "type" and "file" (the PNG's absolute path), read by GMAOTicketActivity.saveSignature.
 * Back or cancel returns RESULT_CANCELED.
 */
public class SignatureActivity extends FragmentActivity {

    private TicketEntity ticket;
    private String type;
    private SignatureView signatureView;
    private EditText firstName;
    private EditText lastName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signature);

        ticket = (TicketEntity) getIntent().getSerializableExtra("ticket");
        type = getIntent().getStringExtra("type");

        getActionBar().setTitle(ticket.getTicketNumber());
        getActionBar().setDisplayHomeAsUpEnabled(true);

        signatureView = new SignatureView(this);
        ((FrameLayout) findViewById(R.id.signaturePad)).addView(signatureView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The names start from the signer known to the app: the site contact for the owner, the
        // logged user for the maintainer.
        firstName = (EditText) findViewById(R.id.signatureFirstName);
        lastName = (EditText) findViewById(R.id.signatureLastName);
        if (DaoConstant.OWNER_SIGNATURE.equals(type)) {
            firstName.setText(ticket.getSiteContactFirstName());
            lastName.setText(ticket.getSiteContactLastName());
        } else {
            UserEntity user = AppController.get().getAppContext().getSessionInfo().getLoggedUser();
            if (user != null) {
                firstName.setText(user.getFirstName());
                lastName.setText(user.getLastName());
            }
        }

        findViewById(R.id.signatureClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        findViewById(R.id.signatureCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.signatureOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Both names and a drawing are required. The PNG is kept in the app file folder until the
     * upload worker has sent it.
     */
    private void confirm() {
        if (TextUtils.isEmpty(firstName.getText().toString().trim())) {
            firstName.setError(getText(R.string.mandatory_field));
            return;
        }
        if (TextUtils.isEmpty(lastName.getText().toString().trim())) {
            lastName.setError(getText(R.string.mandatory_field));
            return;
        }
        if (signatureView.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.mandatory_field, Toast.LENGTH_SHORT).show();
            return;
        }

        File file = new File(AppContext.getFileDir(this),
                "signature_" + type + "_" + ticket.getServerId() + "_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                signatureView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Alerts.error(this, R.string.error_document_creation);
            return;
        }

        Intent data = new Intent();
        data.putExtra("firstName", firstName.getText().toString().trim());
        data.putExtra("lastName", lastName.getText().toString().trim());
        data.putExtra("type", type);
        data.putExtra("file", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawing pad: the finger's moves are drawn as one path in black on white.
     */
    private static class SignatureView extends View {

        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps a parent from taking the stroke as a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    path.moveTo(event.getX(), event.getY());
                    // A tap leaves a dot.
                    path.lineTo(event.getX() + 0.1f, event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        void clear() {
            path.reset();
            invalidate();
        }

        boolean isEmpty() {
            return path.isEmpty();
        }

        /**
         * The drawing at the pad's size, on white.
         */
        Bitmap toBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}

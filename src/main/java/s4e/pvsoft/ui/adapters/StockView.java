/*
 * Builds one stock row. The view inflates stock_view into itself and fills the article, entrepot
 * and quantity labels from the constructor arguments. It then turns the editStock label into an
 * edit icon by giving it the FontAwesome typeface and the icon_edit string. All of this runs once,
 * at construction.
 */
package s4e.pvsoft.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import s4e.pvsoft.R;
import s4e.pvsoft.tools.FontAwesomeManager;

public class StockView extends LinearLayout {

    private TextView articleTextView;
    private TextView entrepotTextView;
    private TextView quantityTextView;
    private TextView editStock;

    public StockView(Context mContext,String quantity,String article,String entrepot) {
        super(mContext);
        this.initControl(mContext,quantity,article,entrepot);

    }
    
    /**
     * Inflating with this as root attaches the layout's children to this LinearLayout. Each
     * findViewById call below therefore has to come after the inflate.
     */
    private void initControl(Context mContext, String quantity, String article,String entrepot) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.stock_view, this);

        articleTextView = (TextView) findViewById(R.id.stockSchemeArticle);
        articleTextView.setText(article);
        articleTextView.setVisibility(VISIBLE);

        entrepotTextView = (TextView) findViewById(R.id.stockSchemeEntrepot);
        entrepotTextView.setText(entrepot);
        entrepotTextView.setVisibility(VISIBLE);

        quantityTextView = (TextView) findViewById(R.id.stockSchemeQuantity);
        quantityTextView.setText(quantity);
        quantityTextView.setVisibility(VISIBLE);

        editStock = (TextView) findViewById(R.id.editStock);
        // The icon depends on the typeface and the icon_edit string being set together on the same
        // label.
        Typeface typeface = FontAwesomeManager.getTypeface(mContext, "fontawesome-webfont.ttf");
        editStock.setTypeface(typeface);
        editStock.setText(R.string.icon_edit);
        editStock.setVisibility(VISIBLE);
    }


}

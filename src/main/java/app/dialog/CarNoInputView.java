/*
 * A RelativeLayout that inflates a plate-number input row made of a province text, a plate
 * EditText, a camera icon, a tip view and a cancel view. Every constructor goes through initView,
 * so the child references are set before any public method runs. getCarNo and the two setters hand
 * the formatting to CarNoUtils, which joins or splits the province text and the plate text.
 * Callers attach their own listeners to the camera and cancel views.
 */
package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.R;
import app.global.AppBootstrap;
import app.util2.CarNoUtils;

public class CarNoInputView extends RelativeLayout {

    private TextView tvCity;
    private ImageView ivCamera;
    private EditText etPlate;
    private View tipView;
    private View cancelView;
    private Context context;

    public CarNoInputView(Context context) {
        super(context);
        initView(context);
    }

    public CarNoInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CarNoInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout directly, so the returned view is
        // this layout and lookups through it find the children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_car_no_input, this);
        tvCity = view.findViewById(R.id.tv_city);
        ivCamera = view.findViewById(R.id.iv_camera);
        etPlate = view.findViewById(R.id.et_car_no);
        tipView = view.findViewById(R.id.view_tip);
        cancelView = view.findViewById(R.id.tv_left);
    }

    /**
     * Resets the province to its default string resource and empties the plate field; the camera
     * and tip views are left unchanged.
     */
    public void clearInput() {
        tvCity.setText(R.string.default_province);
        etPlate.setText("");
    }

    public String getCarNo() {
        // The application context, not the view's stored context, is passed to CarNoUtils.
        return CarNoUtils.joinCarNo(AppBootstrap.application, tvCity.getText().toString(), etPlate.getText().toString());
    }

    public EditText getEtView() {
        return etPlate;
    }

    public ImageView getIvView() {
        return ivCamera;
    }

    public TextView getTvCity() {
        return tvCity;
    }

    public void setCamereLisener(OnClickListener listener) {
        ivCamera.setOnClickListener(listener);
    }

    /**
     * Setting a listener also makes the cancel view visible.
     */
    public void setCancleListener(OnClickListener listener) {
        cancelView.setVisibility(VISIBLE);
        cancelView.setOnClickListener(listener);
    }

    /**
     * Splits carNo into the province and plate views through CarNoUtils, then makes sure the plate
     * field is visible.
     */
    public void setCarNo(String carNo) {
        CarNoUtils.setCarNo(AppBootstrap.application, carNo, tvCity, etPlate);
        etPlate.setVisibility(VISIBLE);
    }

    /**
     * Same as setCarNo but uses the CarNoUtils variant that takes no context.
     */
    public void setCarNoWithProvince(String carNo) {
        CarNoUtils.setCarNoWithProvince(carNo, tvCity, etPlate);
        etPlate.setVisibility(VISIBLE);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setTipVisible(int visibility) {
        tipView.setVisibility(visibility);
    }
}

/*
 * Lets the user pick no invoice, a personal invoice or a company invoice with a title and taxpayer
 * number, then returns the choice to the caller. An Invoice arrives in the "invoice" extra, is
 * changed in place as rows are tapped, and goes back under "invoice_name" with RESULT_OK on
 * confirm. The invoice remark is fetched once at creation, and the title history is fetched on
 * every resume. In company mode, history entries appear as suggestions below the company name
 * field while it has focus, and the confirm button is enabled only while both fields hold text.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.order.InvoiceAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.invoice.InvoiceDetail;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.view.EditTextWithDelete;
import com.velnerel.wochu.view.MyScrollView;
import com.velnerel.wochu.view.NoScrollRecyclerview;
import com.velnerel.wochu.view.RecyclerItemClickListener;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.io.Serializable;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

 /**
 * 选择发票 界面
 *
 */
public class InvoiceAct extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.name_result)
    NoScrollRecyclerview nameResult;
    @BindView(R.id.tv_invoice_no)
    RelativeLayout tvInvoiceNo;
    @BindView(R.id.tv_invoice_person)
    RelativeLayout tvInvoicePerson;
    @BindView(R.id.rl_invoice_company)
    RelativeLayout rlInvoiceCompany;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.number_result)
    LinearLayout numberResult;
    @BindView(R.id.scroll_content)
    MyScrollView scrollContent;
    @BindView(R.id.tv_showAll)
    TextView tvShowAll;
    @BindView(R.id.invoice_message)
    TextView invoiceMessage;
    @BindView(R.id.company_invoice_tag)
    TextView companyInvoiceTag;
    @BindView(R.id.view_gap)
    View viewGap;
    @BindView(R.id.et_company_name)
    EditTextWithDelete etCompanyName;
    @BindView(R.id.et_taxtpayer)
    EditTextWithDelete etTaxtpayer;
    @BindView(R.id.rb_invoice_person)
    RadioButton rbInvoicePerson;
    @BindView(R.id.rb_invoice_no)
    RadioButton rbInvoiceNo;
    @BindView(R.id.rb_invoice_company)
    RadioButton rbInvoiceCompany;
    @BindView(R.id.edt_company_name)
    EditText edtCompanyName;

    /**
     * These strings are written into Invoice.name, type and taxpayer and compared against the
     * incoming type to choose the starting row.
     */
    private String noInvoice = "";
    private String personInvoice = "个人";
    private String companyInvoice = "公司";

    /**
     * View id of the chosen row. It starts at 0, so the first click on any row always updates the
     * radio buttons.
     */
    private int selectId;

    private Invoice invoice;

    private LinearLayout llCompany;
    /**
     * Last history list received; a later response without data leaves it unchanged.
     */
    private List<InvoiceDetail> invoiceDatas;
    private InvoiceAdapter invoiceAdapter;
    /**
     * When false, suggestions are cut to the first three entries.
     */
    private boolean isshowAll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the launching intent must carry extras with a non-null "invoice" whose
        // type is set, because initView reads invoice.type without a check.
        invoice = (Invoice) getIntent().getExtras().getSerializable("invoice");
        setContentView(R.layout.act_invoice_layout);
        ButterKnife.bind(this);
        initView();
        // The text watchers are already attached when this runs, so prefilling both fields also
        // updates the confirm button.
        if (invoice != null && !TextUtils.isEmpty(invoice.taxpayer)) {
            etCompanyName.setText(invoice.name);
            etTaxtpayer.setText(invoice.taxpayer);
        }
        getInvoice();
    }

    private void initView() {

        llBack.setOnClickListener(this);
        tvTitle.setText("选择发票");
        tvShowAll.setOnClickListener(this);
        tvControl.setVisibility(View.INVISIBLE);
        etCompanyName.setOnFocusChangeListener(this);
        etTaxtpayer.setOnFocusChangeListener(this);
        etCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the name always disables confirm; a non-empty name enables it only if
                // the taxpayer field has text, and otherwise leaves the state as it was.
                if (s.length() == 0) {
                    btnOk.setEnabled(false);
                    btnOk.setTextColor(Color.parseColor("#999999"));
                } else {
                    if (!TextUtils.isEmpty(etTaxtpayer.getText().toString())) {
                        btnOk.setEnabled(true);
                        btnOk.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
            }
        });

        etTaxtpayer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The taxpayer field re-evaluates both fields through judgeBtn, unlike the name
                // watcher.
                judgeBtn();
            }
        });
        llCompany = (LinearLayout) findViewById(R.id.ll_company);
        nameResult.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayout.VERTICAL, false));

        tvInvoiceNo.setOnClickListener(this);
        tvInvoicePerson.setOnClickListener(this);
        rlInvoiceCompany.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        // The starting row is chosen by simulating a click on the row that matches the incoming
        // type, which runs the same onClick logic. If no type matches, no row is selected and
        // selectId stays 0.
        if (invoice.type.equals(noInvoice)) {
            tvInvoiceNo.performClick();
        } else if (invoice.type.equals(personInvoice)) {
            tvInvoicePerson.performClick();
        } else if (invoice.type.equals(companyInvoice)) {
            rlInvoiceCompany.performClick();
            edtCompanyName.setText(invoice.name);
        }
        // Tapping a suggestion copies its title and tax number into the two fields; if the adapter
        // or item is null the name is cleared instead.
        nameResult.addOnItemTouchListener(new RecyclerItemClickListener(InvoiceAct.this) {
            @Override
            protected void onItemClick(View view, int position) {
                try {
                    CommonUtil.hideSoftInput(InvoiceAct.this);
                    etCompanyName.setText(invoiceAdapter.getData(position).getTitleName());
                    etTaxtpayer.setText(invoiceAdapter.getData(position).getTaxIdentificationNum());
                } catch (NullPointerException e) {
                    etCompanyName.setText("");
                    e.printStackTrace();
                }

            }
        });
        scrollLocation = new int[2];
        scrollContent.getLocationInWindow(scrollLocation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on each resume, so the suggestions are fresh after returning from
        // another screen.
        getInvoiceHistory();
    }

    /**
     * 发票说明
     */
    void getInvoice() {
        ApiClients apiClients = new ApiClients();
        // The reply is parsed as raw JSON and data.invoiceRemark is shown; errors are only
        // printed, and the dialog spans onBefore to onAfter.
        OkHttpClientManager.getAsyn(apiClients.getInvoice(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSONUtil.getJSONObject(response);
                if (jsonObject != null) {
                    JSONObject jsonObject1 = JSONUtil.getJSONObject(jsonObject, "data");
                    if (jsonObject1 != null) {
                        String invoceRemark = JSONUtil.getString(jsonObject1, "invoiceRemark");
                        invoiceMessage.setText(invoceRemark);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Simulates tapping the no-invoice row, which resets the shared Invoice to empty fields
        // before the activity is torn down.
        tvInvoiceNo.performClick();
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                CommonUtil.hideSoftInput(this);
                break;
            case R.id.tv_invoice_no:
                // The radio buttons change only when the row actually changes, but the invoice
                // fields are reset on every tap.
                if (selectId != R.id.tv_invoice_no) {
                    setStatus(true, rbInvoiceNo);
                    setStatus(false, rbInvoicePerson);
                    setStatus(false, rbInvoiceCompany);
                }
                selectId = R.id.tv_invoice_no;
                // All three invoice fields are cleared, and confirm is enabled regardless of the
                // company text fields.
                invoice.name = noInvoice;
                invoice.type = noInvoice;
                invoice.taxpayer = noInvoice;
                edtCompanyName.setEnabled(false);
                btnOk.setEnabled(true);
                btnOk.setTextColor(Color.parseColor("#FFFFFF"));
                llCompany.setVisibility(View.GONE);
                break;
            case R.id.tv_invoice_person:
                if (selectId != R.id.tv_invoice_person) {
                    setStatus(false, rbInvoiceNo);
                    setStatus(true, rbInvoicePerson);
                    setStatus(false, rbInvoiceCompany);
                }
                selectId = R.id.tv_invoice_person;
                invoice.name = personInvoice;
                invoice.type = personInvoice;
                invoice.taxpayer = noInvoice;
                edtCompanyName.setEnabled(false);
                btnOk.setEnabled(true);
                btnOk.setTextColor(Color.parseColor("#FFFFFF"));
                llCompany.setVisibility(View.GONE);
                break;
            case R.id.rl_invoice_company:
                if (selectId != R.id.rl_invoice_company) {
                    setStatus(false, rbInvoiceNo);
                    setStatus(false, rbInvoicePerson);
                    setStatus(true, rbInvoiceCompany);
                }
                // The company choice writes nothing into invoice here; name, type and taxpayer are
                // filled only in submit.
                selectId = R.id.rl_invoice_company;
                edtCompanyName.setEnabled(true);
                llCompany.setVisibility(View.VISIBLE);
                judgeBtn();
                break;

            case R.id.btn_ok:
                submit();
                break;
            case R.id.tv_showAll: //显示全部
                // Example with 5 entries: collapsed shows 3; a tap expands to all 5 with label
                // "收起"; the next tap resets the label to "显示全部" and shows 3 again.
                if (isshowAll) {
                    tvShowAll.setText("显示全部");
                }
                isshowAll = !isshowAll;
                showInvoice(invoiceDatas);
                break;
            default:
                break;
        }
    }

    void submit() {
        // In company mode the trimmed name must not be empty: "  abc  " is stored as "abc", while
        // a name of only spaces is rejected with a toast and nothing is returned.
        if (selectId == R.id.rl_invoice_company) {
            String companyName = etCompanyName.getEditableText().toString().trim();
            String taxpayer = etTaxtpayer.getEditableText().toString().trim();

            if (!companyName.equals("")) {
                invoice.name = companyName;
                invoice.type = companyInvoice;
                invoice.taxpayer = taxpayer;
            } else {
                ToastCheese("公司名称不能为空");
                return;
            }
        }

        // The result goes back on the launching intent itself, under "invoice_name".
        Intent intent = getIntent();
        intent.putExtra("invoice_name", invoice);
        setResult(RESULT_OK, intent);
        invoiceDatas = null;
        isshowAll = false;
        finish();
    }

    void setStatus(boolean check, RadioButton rButton) {
        rButton.setChecked(check);
    }

    /**
     * 发票抬头历史记录
     */
    private void getInvoiceHistory() {
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.getInvoiceHistory(), new OkHttpClientManager.ResultCallback<BaseBean<List<InvoiceDetail>>>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBean<List<InvoiceDetail>> baseBean) {
                // Suggestions refresh only while the name field has focus; otherwise the data is
                // stored for the next focus.
                if (baseBean != null && baseBean.getData() != null) {
                    invoiceDatas = baseBean.getData();
                }
                if (etCompanyName.hasFocus()) {
                    showInvoice(invoiceDatas);
                }
            }
        });
    }

    /**
     * 隐藏 提示框
     */
    private void hideResults() {
        nameResult.setVisibility(View.GONE);
        tvShowAll.setVisibility(View.GONE);
    }

    private int[] scrollLocation;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes matter only in company mode. Gaining focus on the name field shows
        // suggestions and, after 100 ms, scrolls by the company row's window y minus 30 pixels;
        // losing focus hides the list.
        if (selectId == R.id.rl_invoice_company) {
            judgeBtn();
            if (v.getId() == R.id.et_company_name) {
                if (hasFocus) {
                    showInvoice(invoiceDatas);
                    final int[] tempArray = new int[2];
                    rlInvoiceCompany.getLocationInWindow(tempArray);
                    scrollContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollContent.scrollBy(0, tempArray[1] - 30);//滚动到该控件
                        }
                    }, 100);
                } else {
                    hideResults();
                }
            }
        }
    }

    private void showInvoice(List<InvoiceDetail> data) {
        if (data != null) {
            // Null data changes nothing. With more than 3 entries and collapsed, a subList of the
            // first 3 is shown with the toggle visible. With 3 or fewer entries, the toggle's
            // visibility is left unchanged.
            if (data.size() > 3 && !isshowAll) {
                data = data.subList(0, 3);
                tvShowAll.setVisibility(View.VISIBLE);
            } else {
                tvShowAll.setText("收起");
                if (data.size() > 3) {
                    tvShowAll.setVisibility(View.VISIBLE);
                }
            }
            // The adapter is created once and refreshed with each later list.
            if (invoiceAdapter == null) {
                invoiceAdapter = new InvoiceAdapter(this, data);
                nameResult.setAdapter(invoiceAdapter);
            } else {
                invoiceAdapter.refreshData(data);
            }

            nameResult.setVisibility(View.VISIBLE);
        }

    }

    private void judgeBtn() {
        // Checks raw, untrimmed text, so a field holding only spaces counts as filled here but is
        // still trimmed in submit.
        if (!TextUtils.isEmpty(etTaxtpayer.getText().toString()) && !TextUtils.isEmpty(etCompanyName.getText().toString())) {
            btnOk.setEnabled(true);
            btnOk.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            btnOk.setEnabled(false);
            btnOk.setTextColor(Color.parseColor("#999999"));
        }

    }

    /**
     * Serializable so it can travel in intent extras in both directions. invoiceForm is carried
     * along but never read or written on this screen.
     */
    public static class Invoice implements Serializable {
        private static final long serialVersionUID = -719853737387190744L;
        public int invoiceForm;
        public String type;
        public String name;
        public String taxpayer;

    }
}

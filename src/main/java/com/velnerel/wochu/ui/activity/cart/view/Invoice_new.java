/*
 * Lets the user decide whether an order gets an invoice, in which form (electronic, which needs an
 * email, or paper) and for whom (a company with name and tax number, or a person), then hands the
 * choice back. The activity receives a WoChuInvoice in the "invoice" extra and starts three
 * asynchronous requests: invoice history, saved emails along with which invoice forms are offered,
 * and a remark text. The history and emails fill suggestion lists under the company-name and email
 * fields. Two radio groups set useInvoice, the invoice form and needInvoiceInfo, and these decide
 * which inputs are visible. The OK button runs finishAct, which copies the inputs into the same
 * WoChuInvoice, checks them and saves the title. It then either returns the object as the activity
 * result or, when opened from the order list, requests the invoice for that order and moves to the
 * order list.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.EmailsAdapter;
import com.velnerel.wochu.adapter.order.InvoiceAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.invoice.InvoiceDetail;
import com.velnerel.wochu.beans.orders.EmailBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.MyScrollView;
import com.velnerel.wochu.view.RecyclerItemClickListener;
import com.velnerel.wochu.view.dialog.WochuDialogSingleBut;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择发票
 */
public class Invoice_new extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Carries the invoice choice into and out of this screen through the intent, which is why it
     * is Serializable; finishAct overwrites name, type, taxpayer and email on the instance that
     * came in.
     */
    public static class WoChuInvoice implements Serializable {
        private static final long serialVersionUID = -719853737387190744L;
        /**
         * Sent as "orderId" when an invoice is requested for an existing order in
         * openOrderInvoice.
         */
        public long orderId;
        /* 发票名称 */
        public String name;
        /* 发票类别 */
        public String type;
        /* 发票税号 */
        public String taxpayer;
        /** 来自订单列表 ，由于订单业务逻辑需要获取成功后请求服务器开发票 **/
        public int fromOrderList = -1;
        /**
         * Kept only for electronic invoices; finishAct sets it to an empty string for paper
         * invoices or when no invoice is wanted.
         */
        public String email;
        /* 发票版式 1 为电子（需邮箱） 2 为纸质 */
        public int invoiceForm;
        /**
         * Set when the user picks an entry from the history list; nothing in this screen clears it
         * when the name is typed by hand.
         */
        public int invoiceId;



    }

    @BindView(R.id.divider0)
    View divider0;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.tv_showAllEmails)
    TextView tvShowAllEmails;
    @BindView(R.id.ll_emails_control)
    LinearLayout llEmailsControl;
    @BindView(R.id.invoice_tips)
    TextView invoiceTips;
    @BindView(R.id.rb_invoice_company)
    RadioButton rbInvoiceCompany;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.rb_invoice_person)
    RadioButton rbInvoicePerson;
    @BindView(R.id.divide_company)
    View divideCompany;
    @BindView(R.id.type_des)
    TextView typeDes;
    @BindView(R.id.et_unit_name)
    EditText etUnitName;
    @BindView(R.id.divide_taxnum)
    View divideTaxnum;
    @BindView(R.id.et_taxNum)
    EditText etTaxNum;
    @BindView(R.id.iv_showEmails)
    ImageView ivShowEmails;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.rb_invoice_2)
    RadioButton rbInvoice2;
    @BindView(R.id.rb_invoice_1)
    RadioButton rbInvoice1;
    @BindView(R.id.rb_invoice_no)
    RadioButton rbInvoiceNo;
    @BindView(R.id.rv_companys)
    RecyclerView rvCompanys;

    @BindView(R.id.rl_emails)
    RelativeLayout rlEmails;
    @BindView(R.id.rv_emails)
    RecyclerView rvEmails;
    @BindView(R.id.rl_companys)
    LinearLayout rlCompanys;
    @BindView(R.id.scroll_content)
    MyScrollView scrollContent;

    @BindView(R.id.rl_control1)
    RelativeLayout rlControl1;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_showAllHistory)
    TextView tvShowAllHistory;
    @BindView(R.id.iv_showHistorys)
    ImageView ivShowHistorys;
    @BindView(R.id.rg_invoice_choose)
    RadioGroup rgInvoiceChoose;
    @BindView(R.id.rg_invoice_type)
    RadioGroup rgInvoiceType;
    @BindView(R.id.title_email)
    TextView titleEmail;
    @BindView(R.id.invoice_title_des)
    TextView invoiceTitleDes;

    TextView  invoicePagerZhicai;
    @BindView(R.id.rl_ziying_invoice)
    RelativeLayout rlZiyingInvoice;
    @BindView(R.id.tv_ziying)
    TextView tvZiying;

    @BindView(R.id.tv_zhicai)
    TextView tvZhicai;

    @BindView(R.id.rl_zhicai)
    RelativeLayout rlZhicai;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_companys)
    TextView tvTitleCompanys;
    @BindView(R.id.tv_control)
    TextView tvControl;

    private EmailsAdapter adapter;
    private List<EmailBean.EmailsBean> emails;
    private InvoiceAdapter invoiceAdapter;
    private List<InvoiceDetail> invoiceDetails;
    private WoChuInvoice woChuInvoice;
    private boolean showAllEmails;
    private boolean showAllHistorys;
    private boolean useInvoice;
    private boolean needInvoiceInfo;
    private int invoiceForm = 1;
    /**
     * Server flags for whether electronic and paper invoices are offered, filled by getEmails;
     * with both at 0 before that answer arrives, choosing the first invoice button falls into the
     * electronic branch.
     */
    private int showElec = 0;
    private int showPaper = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invoice_layout_new);
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        finishAct();
    }

    /**
     * The two "show all" toggles flip their flag, swap label and arrow, and redraw their list so
     * it switches between the first three entries and the full list.
     */
    @OnClick({R.id.tv_showAllEmails, R.id.tv_showAllHistory,R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_showAllEmails:
                showAllEmails = !showAllEmails;
                if (showAllEmails) {
                    tvShowAllEmails.setText("收起");
                    ivShowEmails.setImageResource(R.drawable.arrow_up_new);
                } else {
                    tvShowAllEmails.setText("显示全部");
                    ivShowEmails.setImageResource(R.drawable.arrow_down_new);
                }
                showEmails();
                break;
            case R.id.tv_showAllHistory:
                showAllHistorys = !showAllHistorys;
                if (showAllHistorys) {
                    tvShowAllHistory.setText("收起");
                    ivShowHistorys.setImageResource(R.drawable.arrow_up_new);
                    showInvoiceHistory();
                } else {
                    tvShowAllHistory.setText("显示全部");
                    ivShowHistorys.setImageResource(R.drawable.arrow_down_new);
                    showInvoiceHistory();
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        // Assumes the caller always puts a WoChuInvoice under "invoice"; every later step reads
        // and writes this instance.
        woChuInvoice = (WoChuInvoice) getIntent().getExtras().getSerializable("invoice");
        // Prefills the email only when a real invoice was chosen before, meaning the name is
        // non-empty and not the "no invoice needed" marker, and an email is present.
        if (woChuInvoice.name != null && !TextUtils.isEmpty(woChuInvoice.name) && !woChuInvoice.name.equals("不需要发票")
                && woChuInvoice.email != null && !TextUtils.isEmpty(woChuInvoice.email)) {
            etEmail.setText(woChuInvoice.email);
        }
        tvControl.setText("");
        // Vertical scrolling is turned off so this list does not scroll by itself and moves with
        // the surrounding page instead; the email list below gets the same treatment.
        rvCompanys.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvEmails.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvEmails.addOnItemTouchListener(new RecyclerItemClickListener(this) {
            @Override
            protected void onItemClick(View v, int position) {
                // The adapter always shows a prefix of emails (the first three or all of them), so
                // the clicked position indexes the full list directly.
                etEmail.setText(emails.get(position).getEmail());
            }
        });
        rvCompanys.addOnItemTouchListener(new RecyclerItemClickListener(this) {
            @Override
            protected void onItemClick(View v, int position) {
                // Picking a history entry fills the name and tax number fields and also stores its
                // id and tax number on the invoice object; the shown list is again a prefix of
                // invoiceDetails, so positions line up.
                etUnitName.setText(invoiceDetails.get(position).getTitleName());
                woChuInvoice.invoiceId = invoiceDetails.get(position).getInvoiceId();
                woChuInvoice.taxpayer = invoiceDetails.get(position).getTaxIdentificationNum();
                etTaxNum.setText(invoiceDetails.get(position).getTaxIdentificationNum());
            }
        });
        rvEmails.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvCompanys.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The email suggestions appear only while the email field has focus and are hidden again
        // when it loses focus; the company-name field below does the same with the history list.
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showEmails();
                } else
                    llEmailsControl.setVisibility(View.GONE);

            }
        });

        etUnitName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showInvoiceHistory();
                } else
                    rlControl1.setVisibility(View.GONE);

            }
        });

        // The three requests started in init complete asynchronously; until they answer, emails
        // and invoiceDetails stay null and the show methods display no suggestions.
        getInvoiceHistory();

        rgInvoiceChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                boolean showEmail = false;
                // Example: with showElec 0 and showPaper 1 the sum is 1, and showElec < showPaper
                // picks paper (form 2) with no email field; with both at 1 the sum is 2, so the
                // first button always means electronic (form 1) and the second means paper.
                switch (checkedId) {
                    case R.id.rb_invoice_1:
                        useInvoice = true;
                        if (showElec + showPaper < 2)//只显示一种发票 电子或纸质
                        {
                            if (showElec < showPaper) {//2 纸质
                                woChuInvoice.invoiceForm = 2;
                            } else {//1 电子
                                showEmail = true;
                                woChuInvoice.invoiceForm = 1;
                            }

                        } else {//显示两种发票
                            showEmail = true;
                            woChuInvoice.invoiceForm = 1;
                        }

                        break;
                    case R.id.rb_invoice_2:
                        useInvoice = true;
                        woChuInvoice.invoiceForm = 2;
                        break;


                    // Only useInvoice changes here, so the last chosen invoiceForm stays on the
                    // object; finishAct checks useInvoice first and clears the other fields in
                    // that case.
                    case R.id.rb_invoice_no:
                        useInvoice = false;
                        break;
                    default:
                        break;
                }
                // showEmail also requires useInvoice, so "no invoice" and paper both hide the
                // email field.
                showEmail(showEmail);//只显示电子票邮箱项
            }
        });

        rgInvoiceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup radioGroup, int checked) {
                VdsAgent.onCheckedChanged(this, radioGroup, checked);
                // Company invoices need a title and tax number, so needInvoiceInfo controls
                // whether those inputs appear and later whether finishAct reads them.
                switch (checked) {
                    case R.id.rb_invoice_company:
                        needInvoiceInfo = true;
                        break;
                    case R.id.rb_invoice_person:
                        needInvoiceInfo = false;
                        break;
                    default:
                        break;
                }
                showCompany();
            }
        });
        tvTitle.setText("选择发票");

        getEmails();

        getTips();


    }

    private void getTips() {


        // Errors are ignored, so the tip keeps its layout text if the request fails; on success
        // the data.invoiceRemark string replaces it.
        OkHttpClientManager.getAsyn(new ApiClients().getInvoiceRemark(Utils.getVersion(this)), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                JSONObject json = JSONUtil.getJSONObject(response);
                if (json != null) {

                        JSONObject data = JSONUtil.getJSONObject(json, "data");
                        String invoiceRemark = JSONUtil.getString(data, "invoiceRemark");
                        tvTip1.setText(invoiceRemark);

                }
            }
        });
    }

    private void getInvoiceHistory() {
        OkHttpClientManager.getAsyn(new ApiClients().getInvoiceHistory(), new OkHttpClientManager.ResultCallback<BaseBean<List<InvoiceDetail>>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseBean<List<InvoiceDetail>> response) {
                if (response != null)
                    if(response.getData() != null){
                        // The list is only stored here and is shown the next time the company-name
                        // field gains focus or the history toggle is pressed.
                        invoiceDetails = response.getData();
                    }

            }
        });
    }

    private void showEmails() {
        List<EmailBean.EmailsBean> datas = new ArrayList<>();
        if (emails != null && emails.size() > 0) {
            llEmailsControl.setVisibility(View.VISIBLE);
            // Example: with five saved emails and the toggle off, only the first three are shown
            // and the "show all" label is made visible; with three or fewer, all of them are
            // shown.
            if (emails.size() > 3 && !showAllEmails) {
                datas = emails.subList(0, 3);
                tvShowAllEmails.setVisibility(View.VISIBLE);
            } else {
                datas = emails;
            }
            // The adapter is created once and then refreshed, unlike the history list, which gets
            // a new adapter on each call.
            if (adapter == null) {
                adapter = new EmailsAdapter(this, datas);
                rvEmails.setAdapter(adapter);
            } else {
                adapter.refreshData(datas);
            }
        } else llEmailsControl.setVisibility(View.GONE);
    }

    private void getEmails() {
        OkHttpClientManager.getAsyn(new ApiClients().getTaxEmails(), new OkHttpClientManager.ResultCallback<BaseBean<EmailBean>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseBean<EmailBean> response) {
                if (response.getData() != null) {
                    EmailBean emailBean = response.getData();
                    EmailBean.ButtonsBean buttons = emailBean.getButtons();
                    showElec = buttons.getEinvoice();
                    showPaper = buttons.getPaperinvoice();
                    // When fewer than two forms are offered, the paper button is hidden and the
                    // remaining button is relabelled electronic or paper; a tie at 0/0 counts as
                    // electronic, matching the choice listener.
                    if (showElec + showPaper < 2) {
                        rbInvoice2.setVisibility(View.GONE);
                        if (showElec >= showPaper) {
                            rbInvoice1.setText("电子发票");
                        } else {
                            rbInvoice1.setText("纸质发票");
                        }
                    }
                    // Stored for showEmails, which reads it when the email field gains focus.
                    emails = emailBean.getEmails();
                }
            }
        });
    }

    private void showEmail(boolean show) {
        // The email row and its divider colour appear together only when an invoice is wanted and
        // it is electronic; otherwise the divider is painted white.
        if (useInvoice && show) {
            titleEmail.setVisibility(View.VISIBLE);
            etEmail.setVisibility(View.VISIBLE);
            divider0.setBackgroundColor(Color.parseColor("#e5e5e5"));
        } else {
            titleEmail.setVisibility(View.GONE);
            etEmail.setVisibility(View.GONE);
            divider0.setBackgroundColor(Color.WHITE);
        }

    }

    private void showCompany() {

        // Hiding the company fields also hides the history suggestions, because they only serve
        // the company title.
        if (needInvoiceInfo) {
            etUnitName.setVisibility(View.VISIBLE);
            etTaxNum.setVisibility(View.VISIBLE);
            divideTaxnum.setBackgroundColor(Color.parseColor("#e5e5e5"));

            divideCompany.setBackgroundColor(Color.parseColor("#e5e5e5"));
        } else {
            divideTaxnum.setBackgroundColor(Color.WHITE);
            divideCompany.setBackgroundColor(Color.WHITE);
            rlControl1.setVisibility(View.GONE);
            etUnitName.setVisibility(View.GONE);
            etTaxNum.setVisibility(View.GONE);
        }
    }

    private void showInvoiceHistory() {
        if (invoiceDetails != null && invoiceDetails.size() > 0) {
            rlControl1.setVisibility(View.VISIBLE);
            List<InvoiceDetail> datas = new ArrayList<>();
            // Example: with five history entries and the toggle off, the first three are shown and
            // the toggle stays visible; with three entries, all are shown and the toggle is
            // hidden.
            if (showAllHistorys || invoiceDetails.size() <= 3) {
                datas = invoiceDetails;
            } else {
                datas = invoiceDetails.subList(0, 3);
            }
            if (invoiceDetails.size() <= 3) {
                tvShowAllHistory.setVisibility(View.GONE);
                ivShowHistorys.setVisibility(View.GONE);
            } else {
                tvShowAllHistory.setVisibility(View.VISIBLE);
                ivShowHistorys.setVisibility(View.VISIBLE);
            }
            InvoiceAdapter adapter = new InvoiceAdapter(this, datas);
            rvCompanys.setAdapter(adapter);
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rg_invoice_choose:
                    break;

                default:
                    break;
            }
        }
    }

    private void finishAct() {
        // The invoice object is filled in before validation, so if a check below fails, the fields
        // stay updated and are rewritten on the next OK press.
        if (this.useInvoice) {
            if (woChuInvoice.invoiceForm == 1)
                woChuInvoice.email = etEmail.getText().toString();
            else woChuInvoice.email = "";

            if (needInvoiceInfo) {
                woChuInvoice.name = etUnitName.getText().toString();
                woChuInvoice.type = "公司";
                woChuInvoice.taxpayer = etTaxNum.getText().toString();
            } else {
                woChuInvoice.name = "个人";
                woChuInvoice.type = "个人";
                woChuInvoice.taxpayer = "";
            }

        } else {
            woChuInvoice.name = "不需要发票";
            woChuInvoice.type = "";
            woChuInvoice.taxpayer = "";
            woChuInvoice.email = "";
        }

        // Validation depends on the form and type: electronic company needs tax number, email and
        // title; paper company needs tax number and title; electronic personal needs the email;
        // paper personal and "no invoice" pass without checks (type is then "个人" or empty).
        if (woChuInvoice.invoiceForm == 1 && woChuInvoice.type.equals("公司")) {
            if (etTaxNum.getText().toString().equals("") || etEmail.getText().toString().equals("") || etUnitName.getText().toString().equals("")) {
                ToastCheese("请填写完整信息!");
                return;
            }
        } else if (woChuInvoice.invoiceForm == 2 && woChuInvoice.type.equals("公司")) {
            if (etTaxNum.getText().toString().equals("") || etUnitName.getText().toString().equals("")) {
                ToastCheese("请填写完整信息!");
                return;
            }
        } else if (woChuInvoice.invoiceForm == 1 && woChuInvoice.type.equals("个人")) {
            if (etEmail.getText().toString().equals("")) {
                ToastCheese("请填写完整信息!");
                return;
            }
        }


        if (this.useInvoice) {
            boolean needTax = needInvoiceInfo;
            // Saves the title as a company invoice (2) or personal (1) along with the current
            // field values; the result is not waited for, so the screen continues at once.
            saveInvoice(needTax ? 2 : 1, etUnitName.getText().toString(), etTaxNum.getText().toString());
        }

        // Only fromOrderList 1 starts the order flow; the default -1 and any other value return
        // the invoice to the caller.
        if (woChuInvoice.fromOrderList == 1)
        {
            // With no invoice, or with a paper invoice, nothing is requested and the user goes
            // straight to the order list; only an electronic invoice is requested for the order
            // right away.
            if (!this.useInvoice | woChuInvoice.invoiceForm == 2) {
                toOrderListActivity();
            } else {

                openOrderInvoice(woChuInvoice);
            }
        } else {
            // The updated object is returned in the same intent under "invoice_name" with
            // RESULT_OK.
            Intent intent = getIntent();
            intent.putExtra("invoice_name", woChuInvoice);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void saveInvoice(int invoiceType, String titleName, String taxNum) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("invoiceType", invoiceType);
            jo.put("titleName", titleName);
            jo.put("taxIdentificationNum", taxNum);
            jo.put("email", etEmail.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Body fields are invoiceType, titleName, taxIdentificationNum and email; errors and
        // responses are ignored.
        OkHttpClientManager.postAsyn(new ApiClients().saveInvoice(), jo.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });

    }

    private void openOrderInvoice(WoChuInvoice invoice) {

        JSONObject jsonParams = new JSONObject();
        JSONObject jsonParameters = new JSONObject();
        try {
            jsonParams.put("orderId", invoice.orderId);
            jsonParams.put("email", invoice.email);
            jsonParams.put("invoiceTitle", invoice.name);

            // The order request nests the fields under "parameters" and maps type "公司" to
            // invoiceType 2 and anything else to 1, the same numbering saveInvoice uses.
            if ("公司".equals(invoice.type)) {
                jsonParams.put("invoiceType",2);

            } else {
                jsonParams.put("invoiceType",1);

            }
            jsonParams.put("taxIdentificationNum", invoice.taxpayer);
            jsonParameters.put("parameters", jsonParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn(new ApiClients().openOrderInvoice(), jsonParameters.toString(),MediaType.parse("application/json"),new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSONUtil.getJSONObject(response);
                if (jsonObject != null) {
                    JSONObject jsonData = JSONUtil.getJSONObject(jsonObject,"data");
                    int count = JSONUtil.getInt(jsonData,"count");
                    // A positive data.count means the invoice was accepted and the user is sent to
                    // the order list through the dialog; otherwise the server's data.message is
                    // shown and the screen stays open so the user can try again.
                    if (count > 0) {
                        payFailedDialog("操作成功，将在24小时内发送到邮箱");
                    } else {
                        String message = JSONUtil.getString(jsonData,"message");
                        ToastCheese(message);
                    }
                }
            }
        });

    }


    // 操作成功提示，确认后进入订单列表
    public void payFailedDialog(String content) {

        // The dialog has a single button, and pressing it is what leaves this screen for the order
        // list.
        WochuDialogSingleBut dialog = new WochuDialogSingleBut(this, "操作成功", content, "我知道了",
                new WochuDialogSingleBut.OnDialogButListener() {

                    @Override
                    public void confirm() {
                        toOrderListActivity();
                    }
                });
        if (dialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) dialog);
        } else {
            dialog.show();
        }
    }

    private void toOrderListActivity() {
        // finish() does not stop the method, so the order list is still opened after this activity
        // is marked to close.
        finish();
        intentTo(this, OrderAllListAct.class);
    }
}

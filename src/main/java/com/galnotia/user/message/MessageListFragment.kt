/*
 * Lists messages of one type with pull-to-refresh and load-more. Each gesture stores which action
 * ran in getDataType and asks the view model to load with 0 or 1. The messages observer then
 * replaces or appends the adapter's rows and stops the matching indicator. messageListViewModel
 * must be set in initViewObservable before any gesture or row tap, since both use it. Tapping a
 * row opens MessageDetailsActivity with the list's type and the tapped record.
 */
package com.galnotia.user.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.MessageAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.MessageBean
import com.galnotia.user.databinding.FragmentMessageListBinding

class MessageListFragment(var messageType: Int) :
    BaseFragment<FragmentMessageListBinding, MessageListViewModel>() {

    /**
     * Collects every batch delivered and is used only to choose between the empty view and the
     * list.
     */
    var datas = ArrayList<MessageBean.Record>()
    // 0 after a refresh, 1 after loading more
    var getDataType = 0
    lateinit var messageListViewModel: MessageListViewModel
    lateinit var messageAdapter: MessageAdapter

    private fun initRefreshLayout() {
        binding?.refreshLayout?.setOnRefreshListener {
            // Set before the request so the observer can tell which gesture a result answers.
            getDataType = 0
            messageListViewModel.loadMessageList(0)
        }
        binding?.refreshLayout?.setOnLoadMoreListener {
            getDataType = 1
            messageListViewModel.loadMessageList(1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRefreshLayout()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        messageAdapter = MessageAdapter(requireContext())
        binding?.recyclerView?.adapter = messageAdapter
        messageAdapter.setClickDetailsListener {
            val intent = Intent(activity, MessageDetailsActivity::class.java)
            // The view model holds this fragment's messageType (set in initViewObservable), so the
            // details screen gets the list's type.
            intent.putExtra("messageType", messageListViewModel.messageType)
            intent.putExtra("message", it)
            startActivity(intent)
        }

    }

    override fun initContentView(savedInstanceState: Bundle?) = R.layout.fragment_message_list

    // data binding variable id of the view model
    override fun initVariableId() = BR.messageListViewModel

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initViewObservable() {
        // Both gestures and the row click depend on this cast having run.
        messageListViewModel = viewModel as MessageListViewModel
        messageListViewModel.messageType = messageType
        messageListViewModel.messages.observe(this) {
            datas.addAll(it)
            // The empty view shows only while no batch with rows has ever arrived; an empty
            // refresh after earlier data takes the other branch and replaces the rows with
            // nothing.
            if (datas.isEmpty()) {
                binding?.layoutNoData?.rootContainer?.visibility = View.VISIBLE
                binding?.container?.visibility = View.GONE
                binding?.refreshLayout?.finishRefresh()
            } else {
                binding?.layoutNoData?.rootContainer?.visibility = View.GONE
                binding?.container?.visibility = View.VISIBLE
                // A batch under 10 rows counts as the last page. For example, a load-more that
                // returns 7 rows disables load-more and leaves messageText visible. A refresh that
                // returns 7 rows also disables load-more, but the refresh branch below hides
                // messageText again.
                if (it.size < 10) {
                    binding?.refreshLayout?.setEnableLoadMore(false)
                    binding?.messageText?.visibility = View.VISIBLE
                }

                if (getDataType == 0) {
                    binding?.messageText?.visibility = View.GONE
                    binding?.refreshLayout?.finishRefresh()
                    // A refresh swaps in only this batch; the adapter keeps none of the earlier
                    // rows.
                    messageAdapter.replaceData(it)
                } else {
                    binding?.refreshLayout?.finishLoadMore()
                    messageAdapter.appendData(it)
                }
            }
        }
    }

}

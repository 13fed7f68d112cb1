/*
 * Shows IM chat messages, using the left layout for received messages and the right layout for
 * sent ones, chosen by message direction. Messages live in one in-memory list that grows at the
 * end through addMessage or addMessages, or at the front through prependMessages. RecyclerView is
 * notified after each change. Binding fills the time label, name and avatar from the fixed
 * leftUser or rightUser, then shows either the text or the image content by message type. Clicking
 * an image row hands its attachment url to the photo listener.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.databinding.ItemChatLeftBinding
import com.galnotia.user.databinding.ItemChatRightBinding
import com.galnotia.user.utils.DateFormatUtils
import com.galnotia.user.utils.setDebounceClickListener
import com.bumptech.glide.Glide
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class ChatAdapter(
    private val context: Context,
    private val leftUser: OrderDetailsBean.MasterImInfo,
    private val rightUser: UserInfoBean.ClientImInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values are returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder. Any value other than VIEW_TYPE_LEFT gets the right layout.
     */
    companion object {
        const val VIEW_TYPE_LEFT = 0
        const val VIEW_TYPE_RIGHT = 1
    }

    /**
     * Must be set with setItemPhotoClickListener before an image row is clicked, or the lateinit
     * access throws.
     */
    private lateinit var itemPhotoClickListener: (url: String) -> Unit

    private val messages = ArrayList<IMMessage>()

    fun addMessages(list: List<IMMessage>) {
        messages.addAll(list)
        notifyDataSetChanged()
    }

    fun addMessage(imMessage: IMMessage) {
        messages.add(imMessage)
        // The new message is the last element, so its index is size - 1. For example, adding a
        // third message inserts item 2.
        notifyItemInserted(messages.size - 1)
    }

    fun prependMessages(dataList: List<IMMessage>) {
        // Inserting at index 0 places dataList, in its own order, ahead of the existing messages,
        // shifting every old index by dataList.size. A full refresh redraws all rows.
        messages.addAll(0, dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        return if (message.direct == MsgDirectionEnum.Out) {
            VIEW_TYPE_RIGHT // Sent message
        } else {
            VIEW_TYPE_LEFT // Received message
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        val viewType = holder.itemViewType

        if (viewType == VIEW_TYPE_LEFT) {
            // This holder's view was inflated by the matching branch of onCreateViewHolder, so the
            // cast agrees with the view type.
            val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView) as ItemChatLeftBinding

            // Show the timestamp only for messages older than five minutes
            if (System.currentTimeMillis() - message.time > 5 * 60 * 1000) {
                // 5 * 60 * 1000 is 300000 ms, so a message 301 seconds old shows its formatted
                // time and one 299 seconds old hides it. The age is measured at bind time, so a
                // row only changes when it is rebound.
                binding.e.visibility = View.VISIBLE
                binding.e.text = DateFormatUtils.formatTimestamp(message.time)
            } else {
                binding.e.visibility = View.GONE
            }

            binding.c.text = leftUser.name

            // A null or empty avatar falls back to the default user icon resource, since Glide
            // accepts either a url string or a resource id.
            Glide.with(context).load(
                if (!leftUser.avatar.isNullOrEmpty()) leftUser.avatar.toString()
                else R.mipmap.default_user_icon
            ).into(binding.a)

            // Types are compared by their int value. Only text and image touch the content views;
            // the other listed types and unknown ones do nothing here.
            when (message.msgType.value) {
                MsgTypeEnum.text.value -> {
                    binding.d?.visibility = View.VISIBLE
                    binding.b?.visibility = View.GONE

                    binding.d?.text = message.content
                }

                MsgTypeEnum.image.value -> {
                    binding.d?.visibility = View.GONE
                    binding.b?.visibility = View.VISIBLE

                    // The image branch relies on the attachment being an ImageAttachment, and the
                    // cast throws otherwise.
                    val imageAttachment = message.attachment as ImageAttachment
                    val width = imageAttachment.width
                    val height = imageAttachment.height
                    val photoUrl = imageAttachment.url

                    // Received images are requested at the attachment's own width and height in
                    // pixels. Sent images below load without this size override.
                    Glide
                        .with(context)
                        .load(photoUrl)
                        .override(width, height)
                        .into(binding.b)
                }

                MsgTypeEnum.audio.value -> {}

                MsgTypeEnum.video.value -> {}

                MsgTypeEnum.location.value -> {}

                MsgTypeEnum.file.value -> {}

                MsgTypeEnum.avchat.value -> {}

                MsgTypeEnum.notification.value -> {}

                else -> {}

            }

        } else {
            val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView) as ItemChatRightBinding

            if (System.currentTimeMillis() - message.time > 5 * 60 * 1000) {
                binding.e.visibility = View.VISIBLE
                binding.e.text = DateFormatUtils.formatTimestamp(message.time)
            } else {
                binding.e.visibility = View.GONE
            }

            binding.c.text = rightUser.name

            Glide.with(context).load(
                if (!rightUser.avatar.isNullOrEmpty()) rightUser.avatar.toString()
                else R.mipmap.default_user_icon
            ).into(binding.a)

            when (message.msgType.value) {
                MsgTypeEnum.text.value -> {
                    binding.d?.visibility = View.VISIBLE
                    binding.b?.visibility = View.GONE

                    binding.d?.text = message.content
                }

                MsgTypeEnum.image.value -> {
                    binding.d?.visibility = View.GONE
                    binding.b?.visibility = View.VISIBLE

                    val photoUrl = (message.attachment as ImageAttachment).url

                    Glide.with(context)
                        .load(photoUrl)
                        .into(binding.b)
                }

                MsgTypeEnum.audio.value -> {}

                MsgTypeEnum.video.value -> {}

                MsgTypeEnum.location.value -> {}

                MsgTypeEnum.file.value -> {}

                MsgTypeEnum.avchat.value -> {}

                MsgTypeEnum.notification.value -> {}

                else -> {}

            }
        }

        // The message captured here is the one bound at this position. Only image messages call
        // the photo listener, passing their attachment url.
        holder.itemView.setDebounceClickListener({
            when (message.msgType.value) {
                MsgTypeEnum.image.value -> {
                    val imageAttachment = message.attachment as ImageAttachment
                    val url = imageAttachment.url
                    itemPhotoClickListener(url)
                }

                else -> {}
            }
        })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view type decides which binding class is inflated, and onBindViewHolder recovers
        // that same binding from the root view.
        return if (viewType == VIEW_TYPE_LEFT) {
            val binding = DataBindingUtil.inflate<ItemChatLeftBinding>(
                LayoutInflater.from(context),
                R.layout.item_chat_left,
                parent,
                false
            )
            LeftViewHolder(binding.root)
        } else {
            val binding = DataBindingUtil.inflate<ItemChatRightBinding>(
                LayoutInflater.from(context),
                R.layout.item_chat_right,
                parent,
                false
            )
            RightViewHolder(binding.root)
        }
    }

    inner class LeftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class RightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun setItemPhotoClickListener(listener: (url: String) -> Unit) {
        this.itemPhotoClickListener = listener
    }
}

/*
 * Lists the question text of each QuestionAnswer. When a row is tapped, the listener receives the
 * whole QuestionAnswer object rather than its position. setData replaces the list contents and
 * redraws every row, and an empty list leaves no rows.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.QuestionAnswer
import com.galnotia.user.databinding.ItemGuessQuestionBinding

class GuessQuestionAdapter(
    private val context: Context,

) : RecyclerView.Adapter<GuessQuestionAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own copy of the items, filled only by setData.
     */
    private var questions: ArrayList<QuestionAnswer> = ArrayList<QuestionAnswer>();

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question: QuestionAnswer = questions[position];
        val binding: ItemGuessQuestionBinding? =
            DataBindingUtil.getBinding(holder.itemView);

        binding?.questionText?.setText(question.question);

        // The question object is captured at bind time, so the listener gets the item that was
        // shown in that row.
        holder.itemView.setOnClickListener {
            itemClickListener?.let { it(question) };
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemGuessQuestionBinding = DataBindingUtil.inflate<ItemGuessQuestionBinding>(
            LayoutInflater.from(context), R.layout.item_guess_question, parent, false
        );

        return ViewHolder(binding.getRoot());
    }

    override fun getItemCount(): Int {
        return questions.size;
    }

    /**
     * The list is cleared before copying, so earlier data never mixes with the new list.
     */
    fun setData(dataList: List<QuestionAnswer>) {
        questions.clear();
        questions.addAll(dataList);

        notifyDataSetChanged();
    }

    /**
     * setItemClickListener must be called before any tap, because an unset lateinit property
     * throws when it is read.
     */
    private lateinit var itemClickListener: ((QuestionAnswer) -> Unit);

    fun setItemClickListener(listener: (QuestionAnswer) -> Unit) {
        itemClickListener = listener;
    }
}
